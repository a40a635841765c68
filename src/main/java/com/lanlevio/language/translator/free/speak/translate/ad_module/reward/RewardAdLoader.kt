/*
 * Loads rewarded interstitial ads through the Google Mobile Ads SDK for the models that RewardList
 * offers for loading, and hands a ready one to a caller. getLoadedReward first asks the list for a
 * model ready to show. If there is none, it reports loadedNotFound and starts loadAllReward, whose
 * results reach the caller through the queued CallBackLoad listeners. The loadingInProgress and
 * progressPriority flags are shared across calls, so a second load for the same priority is
 * skipped while one is pending. Both load outcomes record the model in the list before listeners
 * are told, and setWasShowing reports a shown model back to the list.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.reward

import android.content.Context
import android.util.Log
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.AdPriority
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.RewardList
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.RewardModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class RewardAdLoader(val context: Context) {
    interface CallBack {
        fun rewardComplete(rewardModel: RewardModel)
        fun loadedNotFound()
    }

    interface CallBackLoad {
        fun isLoaded(rewardModel: RewardModel, status: Boolean)
    }

    internal val rewardAdList = RewardList()
    internal var callback: CallBack? = null
    internal var loadingInProgress = false
    private var progressPriority: AdPriority? = null
    private var listCallBackLoad = ArrayList<CallBackLoad>()

    private fun loadReward(
        rewardModel: RewardModel,
        callbackParma: CallBackLoad? = null
    ) {
        Log.d("tagDataAds", "loadReward ${rewardModel.priority} ${rewardModel.gmsId}")
        callbackParma?.let {
            listCallBackLoad.add(it)
        }
        // A new SDK request starts only when nothing is loading or the priority differs from the
        // one in progress. For example, two calls for the same priority while the first is pending
        // start one load, but both callbacks are queued and both hear that single result.
        if (!loadingInProgress || progressPriority != rewardModel.priority) {
            Log.d("tagDataAds", "start loadReward ${rewardModel.priority} ${rewardModel.gmsId}")
            loadingInProgress = true
            progressPriority = rewardModel.priority

            RewardedInterstitialAd.load(
                context,
                rewardModel.gmsId,
                AdRequest.Builder().build(),
                object : RewardedInterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        // Clearing the ad keeps a failed model from being offered for showing.
                        // Resetting loadingInProgress lets a later call retry.
                        rewardModel.rewardAd = null
                        rewardAdList.setLoaded(rewardModel)
                        loadingInProgress = false
                        runCallBackLoading(rewardModel, false)
                    }

                    override fun onAdLoaded(ad: RewardedInterstitialAd) {
                        super.onAdLoaded(ad)
                        Log.d(
                            "tagDataAds",
                            "loadReward onAdLoaded ${rewardModel.priority} ${rewardModel.gmsId}"
                        )
                        rewardModel.rewardAd = ad
                        rewardAdList.setLoaded(rewardModel)
                        loadingInProgress = false
                        runCallBackLoading(rewardModel, true)
                    }
                }
            )
        }
    }

    internal fun runCallBackLoading(rewardModel: RewardModel, status: Boolean) {
        // Every queued callback hears every finished load, whichever model it asked for, and
        // callbacks stay queued after being called, up to the newest 10.
        listCallBackLoad.forEach {
            it.isLoaded(rewardModel, status)
        }
        // Keeps only the newest 10 callbacks
        while (listCallBackLoad.size > 10) listCallBackLoad.removeAt(0)
    }

    fun getLoadedReward(callbackParma: CallBack) {
        callback = callbackParma
        // getForShow yields null when no model is ready. Clearing callback after delivery stops a
        // later load result from delivering a second ad to the same caller.
        rewardAdList.getForShow()?.let {
            callback?.rewardComplete(it)
            callback = null
        } ?: run {
            callback?.loadedNotFound()
            // Only successful loads reach the caller. The first success clears callback, so any
            // later successes do nothing.
            loadAllReward { item, status ->
                if (status) {
                    callback?.rewardComplete(item)
                    callback = null
                }
            }
        }
    }

    fun loadAllReward(actionLoad: (RewardModel, Boolean) -> Unit = { _, _ -> }) {
        val forLoading = rewardAdList.getForLoading()
        forLoading.forEach { item ->
            loadReward(item, object : CallBackLoad {
                override fun isLoaded(rewardModel: RewardModel, status: Boolean) {
                    actionLoad(rewardModel, status)
                }
            })
        }
    }

    fun setWasShowing(rewardModel: RewardModel) {
        rewardAdList.setShowing(rewardModel)
    }
}
