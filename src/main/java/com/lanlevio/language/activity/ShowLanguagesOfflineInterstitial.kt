/*
 * Passes a lambda to adHelper's interstitial pre-screen call. The lambda shows LanguagesOffline,
 * built with this activity, under the tag "OfflineDialog" and then closes the left drawer.
 */
package com.lanlevio.language.activity

import android.view.Gravity

internal suspend fun HomeActivity.showLanguagesOfflineInterstitial() {
    adHelper.showInterstitialPreScreen(this, 80) {
        LanguagesOffline(this).show(supportFragmentManager, "OfflineDialog")
        binding.drawL.closeDrawer(Gravity.LEFT)
    }
}
