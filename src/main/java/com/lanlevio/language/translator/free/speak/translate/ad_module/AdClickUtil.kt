/*
 * Decides whether a translate click goes through an interstitial ad first: one click in three
 * hands the action to the ad helper inside a coroutine, and the others run it at once. The counter
 * lives in a singleton, so every caller shares it.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AdClickUtil {

    private var translateClickCount = 0

    private fun countedAdClick(
        activity: Activity,
        coroutineScope: CoroutineScope,
        adHelper: AdHelper,
        condition: Boolean,
        action: () -> Unit
    ) {
        if (condition) {
            coroutineScope.launch {
                adHelper.showInterstitial(activity, 0, action)
            }
        } else {
            action()
        }
    }

    fun translateClick(
        activity: Activity,
        coroutineScope: CoroutineScope,
        adHelper: AdHelper,
        clickAction: () -> Unit
    ) {
        // Counts 0, 3, 6 and so on pick the ad, so the very first click does.
        val show = (translateClickCount % 3 == 0)
        translateClickCount += 1
        countedAdClick(activity, coroutineScope, adHelper, show, clickAction)
    }
}
