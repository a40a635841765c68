/*
 * Loads and hands out interstitial ads for one screen, taking ad units from an InterList and
 * requesting them with InterstitialAd.load. loadAllInter requests every unit that still lacks an
 * ad, and each result is stored back in the InterList and passed to every registered load
 * callback. getLoadedInter returns the best loaded unit at once or waits for the first successful
 * load. interWasShowing must be called after an ad is shown so the unit can load again.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.inter

import android.content.Context
import android.util.Log
import com.lanlevio.language.translator.free.speak.translate.ad_module.AdsEvents
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.AdPriority
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.InterList
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.InterModel
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.Screen
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterLoader(val context: Context, private val screen: Screen) {

    private val interList = InterList(screen)

    /**
     * Priority of the most recently started request. Together with loadingInProgress, it only
     * suppresses a repeat request for that same priority while that request is still loading.
     */
    private var progressPriority: AdPriority? = null

    /**
     * Callbacks are not removed after firing, so every later result, success or failure, reaches
     * them again until the list is trimmed.
     */
    private val listCallBackLoad = ArrayList<CallBackLoad>()

    interface CallBackLoad {
        fun isLoaded(inter: InterModel, status: Boolean)
    }

    private var loadingInProgress = false

    private fun loadInter(interModel: InterModel, callbackParma: CallBackLoad? = null) {
        Log.d("tagDataAds", "loadInter ${interModel.priority}")

        if (callbackParma != null)
            listCallBackLoad.add(callbackParma)

        // Example from loadAllInter with nothing loaded: MAX starts (progress MAX, loading true),
        // then MEDIUM differs from MAX so it starts too, then LOW, so all three load at once.
        if (progressPriority != interModel.priority || !loadingInProgress) {
            Log.d("tagDataAds", "start loadInter ${interModel.priority}")
            loadingInProgress = true
            progressPriority = interModel.priority
            InterstitialAd.load(
                context,
                interModel.gmsId,
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        interModel.interstitialAd = null
                        interList.setLoaded(interModel)
                        loadingInProgress = false
                        runCallBackLoading(interModel, false)
                        Log.d("tagDataAds", " onAdFailedToLoad ${interModel.priority}  ${adError.code}")
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        super.onAdLoaded(ad)
                        interModel.interstitialAd = ad
                        interList.setLoaded(interModel)
                        loadingInProgress = false
                        runCallBackLoading(interModel, true)
                        Log.d("tagDataAds", " onAdLoaded ${interModel.priority}")
                    }
                })
            AdsEvents.sendRequestAdEvent(context, interModel.gmsId)
        }
    }

    private fun runCallBackLoading(interModel: InterModel, status: Boolean) {
        listCallBackLoad.forEach {
            it.isLoaded(interModel, status)
        }
        // Keeps only the newest 10 callbacks
        while (listCallBackLoad.size > 10) listCallBackLoad.removeAt(0)
    }

    interface CallBack {
        fun interComplete(inter: InterModel)
        fun loadedNotFound()
    }

    private var callback: CallBack? = null

    /**
     * The callback field is read only when a load completes, so a newer call replaces the waiter
     * of an earlier one. Clearing it after interComplete lets only the first successful load
     * deliver.
     */
    fun getLoadedInter(callbackParma: CallBack) {
        callback = callbackParma
        interList.forShow.let {
            if (it == null) {
                callback?.loadedNotFound()
                loadAllInter { inter, status ->
                    if (status) {
                        callback?.interComplete(inter)
                        callback = null
                    }
                }
            } else {
                callback?.interComplete(it)
                callback = null
            }
        }
    }

    /**
     * Clears the unit's ad so forShow skips it and forLoading offers it again.
     */
    fun interWasShowing(interModel: InterModel) {
        interList.setShowing(interModel)
    }

    /**
     * Each unit gets its own wrapping callback, so actionLoad runs once for every result of every
     * unit.
     */
    fun loadAllInter(actionLoad: (InterModel, Boolean) -> Unit = { _, _ -> }) {
        interList.forLoading.forEach { iter ->
            loadInter(iter, object : CallBackLoad {
                override fun isLoaded(inter: InterModel, status: Boolean) {
                    actionLoad(inter, status)
                }

            })
        }
    }

    private val callbackLoad = { _: InterModel, _: Boolean ->

    }
}
