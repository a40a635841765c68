/*
 * Shows interstitial ads from one of three lazily built loaders (splash, pre-screen and general),
 * but only when AvailableControl accepts the given probability. showInter races the loader's
 * callback against a timer coroutine on jobTimeOut. If the ad is shown first, the timer is
 * cancelled. If the timer fires first, adClose runs and a late ad is dropped.
 * InterAd.interIsShowing is cleared when the timer starts, set when the ad appears and cleared
 * again on dismissal or failure. After either of those, the used ad is handed back to its loader
 * and every loader reloads.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.inter

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.os.bundleOf
import com.lanlevio.language.translator.free.speak.translate.ad_module.AvailableControl
import com.lanlevio.language.translator.free.speak.translate.ad_module.DialogInterLoading
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.InterModel
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.Screen
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InterAdImp(val context: Context): InterAd {

    var dialog: DialogInterLoading? = null
    private val interLoaderPreScreen: InterLoader by lazy {
        InterLoader(context, Screen.PRE_SCREEN)
    }

    private val interLoader: InterLoader by lazy {
        InterLoader(context, Screen.ALL)
    }

    private val interLoaderSplash: InterLoader by lazy {
        InterLoader(context, Screen.SPLASH)
    }

    private val availableControl: AvailableControl by lazy {
        AvailableControl(context)
    }
    /**
     * All timers run as children of this one scope, so cancelChildren in the ad callbacks stops
     * every pending timeout, not only the one started by the current call.
     */
    private val jobTimeOut : CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + Job()) }

    /**
     * Both timeouts are in milliseconds: 3000 for the probability-gated shows, 6000 for the splash
     * and when-loaded shows.
     */
    private val timeOutShort: Long = 3000L
    private val timeOutSplash: Long = 6000L

    private suspend fun showInter(
        activity: Activity,
        probability: Int,
        adClose: () -> Unit,
        loader: InterLoader,
        isShowDialog: Boolean,
        timeOut: Long
    ){
        // The when-loaded entry points pass 100 here, while the other shows pass the caller's
        // probability.
        val available = availableControl.isInterAvailable(probability)
        if (available){
            // Both lambdas below capture this local. Once the timer sets it, a later interComplete
            // only dismisses the dialog and returns.
            var isTimeOut = false
            startTimeOut(adClose, timeOut) {
                isTimeOut = true
            }
            // interComplete receives a loaded ad. loadedNotFound runs when none is ready yet, and
            // then only shows a loading dialog if isShowDialog is set. That dialog is dismissed
            // later by interComplete or by the timeout.
            loader.getLoadedInter(object : InterLoader.CallBack {
                override fun interComplete(inter: InterModel) {
                    dialog?.dismiss()
                    if (isTimeOut) return
                    inter.interstitialAd
                        ?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                InterAd.interIsShowing = false
                                adClose()
                                // The used ad is returned to the loader before the pools are
                                // refilled.
                                loader.interWasShowing(inter)
                                loadAllInter()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Once the ad is on screen, the timer must not call adClose while
                                // the user is still viewing it.
                                jobTimeOut.coroutineContext.cancelChildren()
                                super.onAdShowedFullScreenContent()
                                InterAd.interIsShowing = true
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                InterAd.interIsShowing = false
                                jobTimeOut.coroutineContext.cancelChildren()
                                adClose()
                                loader.interWasShowing(inter)
                                loadAllInter()
                            }

                            override fun onAdClicked() {
                                super.onAdClicked()
                                Firebase.analytics.logEvent("custom_ad_click", bundleOf("adType" to "Interstitial"))
                            }
                        }

                    Log.d("tagDataAdsRelease", "showInter " + inter.gmsId)
                    inter.interstitialAd?.show(activity)
                    Log.d("tagDataAds", inter.priority.toString())
                }

                override fun loadedNotFound() {
                    if (isShowDialog){
                        dialog =  DialogInterLoading(activity)
                        dialog?.show()
                    }
                }
            })
        } else {
            // No timer is started on this path, so adClose runs at once.
            InterAd.interIsShowing = false
            adClose()
        }
    }


    /**
     * After timeOut ms, this dismisses any dialog, calls adClose and then actionTimeOut on the
     * main thread. For example, with showInterstitial and no ad ever loaded, adClose runs after
     * 3000 ms.
     */
    private fun startTimeOut(adClose: () -> Unit, timeOut: Long, actionTimeOut: () -> Unit){
        jobTimeOut.launch {
            InterAd.interIsShowing = false
            delay(timeOut)
            withContext(Dispatchers.Main){
                dialog?.dismiss()
                adClose()
                actionTimeOut()
            }
        }
    }

    override fun loadAllInter() {
        Log.d("tagDataIvent", "loadAllInter")
        // Each call makes a fresh scope and loads splash, then pre-screen, then general within one
        // coroutine.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            interLoaderSplash.loadAllInter()
            interLoaderPreScreen.loadAllInter()
            interLoader.loadAllInter()
        }
    }


    override suspend fun showInterWhenLoaded(
        activity: Activity,
        adClose: () -> Unit
    ) {
        // This uses the general loader with the longer splash timeout and no loading dialog.
        showInter(activity, 100, adClose, interLoader, false, timeOutSplash )
    }

    override suspend fun showInterWhenLoadedSplash(
        activity: Activity,
        adClose: () -> Unit
    ) {
        showInter(activity, 100, adClose, interLoaderSplash, false, timeOutSplash)
    }

    override suspend fun showInterstitial(
        activity: Activity,
        probability: Int,
        adClose: () -> Unit
    ) {
        // This shows the loading dialog while waiting and gives up after the short timeout.
        showInter(activity,probability, adClose, interLoader, true, timeOutShort)
    }

    override suspend fun showInterstitialPreScreen(
        activity: Activity,
        probability: Int,
        adClose: () -> Unit
    ) {
        // Same as showInterstitial, but it draws from the pre-screen loader.
        showInter(activity, probability, adClose, interLoaderPreScreen, true, timeOutShort)
    }
}
