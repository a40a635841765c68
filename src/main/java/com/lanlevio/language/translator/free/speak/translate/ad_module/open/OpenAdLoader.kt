/*
 * Loads Google app-open ads for every model that OpenAdList offers for loading and hands back a
 * ready one on request. loadAllOpen calls loadOpen for each model. Each finished load writes its
 * ad, or null on failure, into the model, marks the model in the list and notifies a shared list
 * of listeners. getLoadedOpen answers at once when the list has an ad ready to show; otherwise it
 * starts loading.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.open

import android.app.Application
import android.util.Log
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.AdPriority
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.OpenAdList
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.OpenModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class OpenAdLoader(private val myApplication: Application) {
    internal val openAdList = OpenAdList()
    private var callback: CallBack? = null
    private val listCallBackLoad = arrayListOf<CallBackLoad>()
    internal var loadingInProgress = false
    private var progressPriority: AdPriority? = null
    private val callbackLoad = { _: OpenModel, _: Boolean -> }

    interface CallBack {
        fun openComplete(openModel: OpenModel)
    }

    interface CallBackLoad {
        fun isLoaded(openModel: OpenModel, status: Boolean)
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    private fun loadOpen(
        openModel: OpenModel, callbackParma: CallBackLoad? = null
    ) {
        Log.d("tagDataAds", "loadOpen ${openModel.priority} ${openModel.gmsId}")
        // The listener is queued even when the load below is skipped, so it hears whichever load
        // finishes next.
        callbackParma?.let { listCallBackLoad.add(it) }
        // A load is skipped only when one is flagged as running and its priority matches the most
        // recently started one, so a request for another priority still starts.
        if (loadingInProgress && progressPriority == openModel.priority) {
            return
        }
        Log.d("tagDataAds", "start loadOpen ${openModel.priority} ${openModel.gmsId}")
        loadingInProgress = true
        progressPriority = openModel.priority
        AppOpenAd.load(
            myApplication,
            openModel.gmsId,
            getAdRequest(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    openModel.appOpenAd = null
                    openAdList.setLoaded(openModel)
                    loadingInProgress = false
                    runCallBackLoading(openModel, false)
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    openModel.appOpenAd = ad
                    openAdList.setLoaded(openModel)
                    loadingInProgress = false
                    runCallBackLoading(openModel, true)
                    Log.d("tagDataAds", "loadOpen onAdLoaded ${openModel.priority} ${openModel.gmsId}")
                }
            }
        )
    }

    /**
     * Every listener hears every result, not just its own model's. Listeners stay after firing and
     * only the oldest beyond ten are dropped, so with 12 queued all 12 are told, then two are
     * removed.
     */
    internal fun runCallBackLoading(
        openModel: OpenModel, status: Boolean
    ) {
        listCallBackLoad.forEach {
            it.isLoaded(openModel, status)
        }
        // Keeps only the newest 10 callbacks
        while (listCallBackLoad.size > 10) listCallBackLoad.removeAt(0)
    }

    fun adWasShowing(openModel: OpenModel) {
        openAdList.setShowing(openModel)
    }

    /**
     * The callback is only invoked here. When nothing is ready it stays stored and loading starts,
     * so a later call is what delivers the ad.
     */
    fun getLoadedOpen(callbackParma: CallBack) {
        callback = callbackParma
        val openModel = openAdList.getForShow()
        if (openModel != null) {
            callback?.openComplete(openModel)
            callback = null
        } else {
            loadAllOpen()
        }
    }

    fun loadAllOpen(
        actionLoad: (OpenModel, Boolean) -> Unit = { _, _ -> }
    ) {
        // Because listeners are shared, actionLoad may run for other models' results and more than
        // once.
        for (openModel in openAdList.getForLoading()) {
            loadOpen(openModel, object : CallBackLoad {
                override fun isLoaded(openModel: OpenModel, status: Boolean) {
                    actionLoad.invoke(openModel, status)
                }
            })
        }
    }

}
