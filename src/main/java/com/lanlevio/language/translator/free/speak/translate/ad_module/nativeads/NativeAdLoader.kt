/*
 * Loads native ads for one screen and hands them to callers. getLoadedNative returns a preloaded
 * ad from NativeAdList if there is one; otherwise loadAllNative calls loadNative for each slot
 * from getForLoading. loadNative registers a callback and skips units that LoadStack marks as in
 * flight. On success or failure it stores the result in the list, notifies every registered
 * callback and clears the in-flight mark.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.nativeads

import android.content.Context
import android.util.Log
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.NativeAdList
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.NativeModel
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.Screen
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoader(val context: Context, private val screen: Screen) {
    private val nativeAdList = NativeAdList(screen)
    /**
     * Shared by all loads: each result goes to every callback here, not only to the one added with
     * that load.
     */
    private var listCallBackLoad = arrayListOf<CallBackLoad>()


    private val loadStack by lazy {
        LoadStack()
    }

    private suspend fun loadNative(nativeModel: NativeModel, callbackParma: CallBackLoad? = null) {
        Log.d("tagDataAds", "call load Native ${nativeModel.priority} ${nativeModel.gmsId}")
        callbackParma?.let {
            listCallBackLoad.add(it)
        }

        // If the unit is already loading, the callback is still registered, so it hears that
        // earlier load's result.
        if (loadStack.checkStack(nativeModel)) {
            Log.d("tagDataAds", "start load Native ${nativeModel.priority} ${nativeModel.gmsId}")
            loadStack.addInStack(nativeModel)
            val adLoader = AdLoader.Builder(context,nativeModel.gmsId)
                .forNativeAd { nAd: NativeAd ->
                    Log.d("tagDataAds", "OnAdLoaded Native ${nativeModel.gmsId}")

                    nativeModel.nativeAd = nAd

                    // The ad is stored in the list before callbacks run, and the in-flight mark is
                    // cleared only after them.
                    nativeAdList.setLoaded(nativeModel)
                    runCallBackLoading(nativeModel, true)
                    loadStack.removeFromStack(nativeModel)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d(
                            "tagDataAds",
                            "onAdFailedToLoad Native ${nativeModel.gmsId} ${adError.code}"
                        )

                        // On failure the model is stored with its ad cleared, and callbacks get
                        // status false.
                        nativeModel.nativeAd = null
                        nativeAdList.setLoaded(nativeModel)
                        runCallBackLoading(nativeModel, false)

                        loadStack.removeFromStack(nativeModel)

                    }
                })
                .build()

            val adRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)
        }

    }

    private fun runCallBackLoading(nativeModel: NativeModel, status: Boolean) {
        // Callbacks are never removed after they run, so each later result reaches them too; only
        // the cap of 50 below trims them.
        listCallBackLoad.forEach {
            it.isLoaded(nativeModel, status)
        }

        // Trim the callback list once it grows past 50 entries, dropping the oldest
        while (listCallBackLoad.size > 50) listCallBackLoad.removeAt(0)
    }

    suspend fun getLoadedNative(callbackParma: CallBack?) {
        Log.d("tagDataAds", "call getLoadedNative")
        // Kept as a local var so it can be nulled once delivered; with several slots loading, only
        // the first successful result reaches the caller.
        var callBack = callbackParma
        nativeAdList.getForShow()?.let {
            Log.d("tagDataAds", "preload native not null")
            callBack?.nativeComplete(it)
            callBack = null
            return
        }
        Log.d("tagDataAds", "preload native null")
        // Failures are ignored here, so if every load fails the caller is never called.
        loadAllNative(actionLoad = { adItem, status ->
            if (status) {
                callBack?.nativeComplete(adItem)
                callBack = null
            }
        })
    }

    suspend fun loadAllNative(actionLoad: (NativeModel, Boolean) -> Unit = { _, _ -> }) {
        Log.d("tagDataAds", "call load AllNative Native")
        // Each callback wraps the same actionLoad, and every callback hears every result, so with
        // two slots loading, one finished load runs actionLoad twice.
        nativeAdList.getForLoading().forEach {
            val load = object : CallBackLoad {
                override fun isLoaded(nativeModel: NativeModel, status: Boolean) {

                    Log.d("tagDataAds", "callback isLoaded ${nativeModel.gmsId}")
                    actionLoad(nativeModel, status)

                }
            }

            loadNative(it, load)
        }
    }

    fun setShowing(nativeModel: NativeModel) {
        nativeAdList.setShowing(nativeModel)
    }

    interface CallBack {
        fun nativeComplete(nativeModel: NativeModel)
    }


    interface CallBackLoad {
        fun isLoaded(nativeModel: NativeModel, status: Boolean)
    }
}
