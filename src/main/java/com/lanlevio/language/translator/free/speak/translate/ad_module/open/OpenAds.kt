/*
 * Shows an app-open ad when the app process comes to the foreground. Activity callbacks keep the
 * most recently started or resumed Activity, and the process ON_START event triggers
 * showAdIfAvailable unless a reward ad is on screen. That coroutine checks AvailableControl, then
 * asks OpenAdLoader for a ready ad, attaches a full-screen callback, fires AdEvent.show and shows
 * the ad on the tracked Activity. Dismissal or a failed show marks the ad as shown and starts
 * reloading.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.open

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.lanlevio.language.translator.free.speak.translate.ad_module.AvailableControl
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.OpenModel
import com.lanlevio.language.translator.free.speak.translate.ad_module.reward.RewardAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OpenAds(private val myApplication: Application, private val adEvent: AdEvent) :
    Application.ActivityLifecycleCallbacks,
    LifecycleObserver {
    private var currentActivity: Activity? = null
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private val openAdLoader = OpenAdLoader(myApplication)
    private val availableControl by lazy { AvailableControl(myApplication.applicationContext) }

    interface AdEvent {
        fun show()
    }

    /**
     * Each instance registers itself, so each construction adds another activity listener and
     * another ON_START trigger.
     */
    init {
        //Declare lifecycle listener
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun showAdIfAvailable() = scope.launch {
        Log.d("tagDataAds", "open showAdIfAvailable ")
        // When showing is not allowed now, it still preloads so an ad is ready for the next start.
        if (!availableControl.openIsAvailable(currentActivity)) {
            openAdLoader.loadAllOpen()
            return@launch
        }
        openAdLoader.getLoadedOpen(object : OpenAdLoader.CallBack {
            override fun openComplete(openModel: OpenModel) {
                Log.d("tagDataAds", "open openComplete ${openModel.priority} ${openModel.gmsId}")
                val fullScreenContentCallback: FullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        // Dismissal and a failed show take the same steps: mark the model as
                        // shown, clear the global flag and reload.
                        override fun onAdDismissedFullScreenContent() {
                            openAdLoader.adWasShowing(openModel)
                            isShowing = false
                            openAdLoader.loadAllOpen()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            openAdLoader.adWasShowing(openModel)
                            isShowing = false
                            openAdLoader.loadAllOpen()
                        }

                        override fun onAdShowedFullScreenContent() {
                            isShowing = true
                        }
                    }
                // AdEvent.show fires before the show attempt, even when no Activity is tracked and
                // nothing appears.
                adEvent.show()
                openModel.appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
                Log.d("tagDataAdsRelease", "showAdIfAvailable Open ${openModel.gmsId}")
                // The elvis return leaves openComplete if the Activity was cleared between the
                // check and the call.
                if (currentActivity != null) openModel.appOpenAd?.show(currentActivity ?: return)
            }
        })
    }

    fun loadAllOpen() {
        openAdLoader.loadAllOpen()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    /**
     * Any destroyed Activity clears the reference, even one other than the tracked Activity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // ProcessLifecycleOwner sends ON_START when the first Activity starts after the app was in
        // the background, not for every Activity.
        if (!RewardAd.isShowing)
            showAdIfAvailable()
    }

    companion object {
        /**
         * True from onAdShowedFullScreenContent until dismissal or a failed show; it is shared
         * across instances and readable elsewhere.
         */
        var isShowing = false
    }
}
