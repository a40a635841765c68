/*
 * Declares how interstitial ads are loaded and shown; each show call suspends, takes the hosting
 * Activity, and invokes adClose afterward.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.inter

interface InterAd {
    fun loadAllInter()

    companion object {
        // Lives on the companion, so one mutable flag is shared by every implementation, not kept
        // per instance.
        var interIsShowing = false
    }

    suspend fun showInterstitial(
        activity: android.app.Activity,
        probability: Int = 0,
        adClose: () -> Unit
    )

    suspend fun showInterWhenLoadedSplash(
        activity: android.app.Activity,
        adClose: () -> Unit
    )

    suspend fun showInterstitialPreScreen(
        activity: android.app.Activity,
        probability: Int = 0,
        adClose: () -> Unit
    )

    suspend fun showInterWhenLoaded(
        activity: android.app.Activity,
        adClose: () -> Unit
    )
}
