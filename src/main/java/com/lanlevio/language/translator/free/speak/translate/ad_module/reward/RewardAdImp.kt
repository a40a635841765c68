/*
 * Shows a rewarded ad when AvailableControl allows it; otherwise it reports the premium status
 * straight away. When a loaded ad is ready, full-screen callbacks clear the shared isShowing flag,
 * cancel the pending timeout and report whether the reward was earned. They then mark that ad as
 * shown and reload. When no ad is ready, a loading dialog opens and a 6-second timeout reports
 * false. The timeout and the ad callbacks share the jobTimeOut scope, so whichever path finishes
 * first cancels the other.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.reward

import android.app.Activity
import android.content.Context
import android.util.Log
import com.lanlevio.language.translator.free.speak.translate.ad_module.AvailableControl
import com.lanlevio.language.translator.free.speak.translate.ad_module.DialogInterLoading
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.RewardModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardAdImp(val context: Context) : RewardAd {
    private val availableControl by lazy { AvailableControl(context) }

    /**
     * Created only in loadedNotFound; dismissed when an ad arrives or the timeout fires.
     */
    var dialog: DialogInterLoading? = null

    /**
     * Waits timeOutShort (6000 ms) off the main thread, then switches to Main to close the loading
     * dialog, drop the waiting request so that a later load does not show its ad, and report false.
     */
    fun startTimeOut(adClose: (isComplete: Boolean) -> Unit) {
        jobTimeOut.launch {
            delay(timeOutShort)
            withContext(Dispatchers.Main) {
                dialog?.dismiss()
                rewardAdLoader.callback = null
                adClose(false)
            }
        }
    }

    override suspend fun loadAllReward() {
        rewardAdLoader.loadAllReward()
    }

    override suspend fun requestReward(activity: Activity, action: (rewardComplete: Boolean) -> Unit) {
        // Captured by the callbacks below. Only the earned-reward listener given to show sets it
        // to true, so closing an ad early reports false.
        var rewardComplete = false
        Log.d("tagDataAds", "requestReward")
        if (availableControl.isRewardAvailable()) {
            // The loader answers either with a ready model (rewardComplete) or with
            // loadedNotFound.
            rewardAdLoader.getLoadedReward(object : RewardAdLoader.CallBack {
                override fun rewardComplete(rewardModel: RewardModel) {
                    Log.d("tagDataAds", "requestReward rewardComplete ${rewardModel.priority} ${rewardModel.gmsId}")
                    dialog?.dismiss()
                    rewardModel.rewardAd?.apply {
                        fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                rewardComplete = false
                                RewardAd.isShowing = false
                                // Cancelling before action stops the timeout from calling action a
                                // second time with false.
                                jobTimeOut.coroutineContext.cancelChildren()
                                action(rewardComplete)

                                rewardAdLoader.setWasShowing(rewardModel)
                                rewardAdLoader.loadAllReward()
                            }

                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                RewardAd.isShowing = false

                                action(rewardComplete)
                                jobTimeOut.coroutineContext.cancelChildren()

                                // The used ad is marked as shown before the reload, so it is not
                                // handed out again.
                                rewardAdLoader.setWasShowing(rewardModel)
                                rewardAdLoader.loadAllReward()
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                RewardAd.isShowing = true
                                // Once the ad is on screen, the 6-second timeout must not report
                                // false while the user is still watching.
                                jobTimeOut.coroutineContext.cancelChildren()
                            }
                        }
                    }
                    Log.d("tagDataAdsRelease", "requestReward ${rewardModel.gmsId}")
                    // The lambda is the earned-reward listener; it only flips the flag, and action
                    // runs later on dismiss.
                    rewardModel.rewardAd?.show(activity) { rewardComplete = true }
                }

                override fun loadedNotFound() {
                    Log.d("tagDataAds", "requestReward loadedNotFound")
                    // The timeout starts before the dialog exists. The 6000 ms delay means the
                    // dialog field is set by the time the timeout dismisses it.
                    startTimeOut(action)
                    dialog = DialogInterLoading(activity)
                    dialog?.show()
                }
            })
        } else {
            // No ad is shown on this path, e.g. a premium user gets true at once and a non-premium
            // user gets false.
            rewardComplete = availableControl.isPrem()
            action(rewardComplete)
        }
    }

    /**
     * Shared with the callbacks, which set setWasShowing and call loadAllReward after each show
     * attempt.
     */
    internal val rewardAdLoader by lazy { RewardAdLoader(context) }
    private val timeOutShort = 6000L
    /**
     * Cancelling this scope's children drops a pending timeout once the ad shows, fails or closes;
     * the scope stays usable for the next request.
     */
    internal val jobTimeOut: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO + Job()) }
}
