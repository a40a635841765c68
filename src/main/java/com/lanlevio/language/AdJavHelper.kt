/*
 * Each method launches a coroutine on one shared MainScope, forwards to the application-wide
 * adHelper and passes its result on to a JavAction, a JavReward or a plain lambda; nothing is
 * returned to the caller.
 */
package com.lanlevio.language

import android.app.Activity
import android.widget.FrameLayout
import com.lanlevio.language.share.MyApplication
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Non-suspending entry points to the app's AdHelper, for click listeners and view holders. Each
 * call starts its work on the main thread and returns at once.
 */
object AdJavHelper {
    /**
     * The one scope for every call; its jobs are tied to this object, not to the activity passed
     * in.
     */
    private val scope = MainScope()

    /**
     * Looked up through MyApplication.instance on every access rather than stored here.
     */
    private val adHelper
        get() = MyApplication.instance.adHelper

    /**
     * probability is handed to showInterstitial unchanged; action.showInter runs only from its
     * callback.
     */
    fun showInter(probability: Int, activity: Activity, action: JavAction) {
        scope.launch { adHelper.showInterstitial(activity, probability) { action.showInter() } }
    }

    /** cb gets true while ads apply (not premium and online). */
    fun showAd(activity: Activity, cb: (Boolean) -> Unit) {
        scope.launch { cb(adHelper.isNativeAvailable()) }
    }

    fun showReward(activity: Activity, reward: JavReward) {
        scope.launch { adHelper.requestReward(activity) { reward.showReward(it) } }
    }

    fun showNative(activity: Activity, view: FrameLayout, small: Boolean) {
        scope.launch { adHelper.showNative(activity, view, small) }
    }
}
