/*
 * Passes a lambda to adHelper's interstitial pre-screen call. The lambda shows the
 * LanguageSettings dialog under the tag "Dialog" and then closes the left drawer.
 */
package com.lanlevio.language.activity

import android.view.Gravity

internal suspend fun HomeActivity.showLanguageSettingsInterstitial() {
    adHelper.showInterstitialPreScreen(this, 80) {
        LanguageSettings.newInstance().show(supportFragmentManager, "Dialog")
        binding.drawL.closeDrawer(Gravity.LEFT)
    }
}
