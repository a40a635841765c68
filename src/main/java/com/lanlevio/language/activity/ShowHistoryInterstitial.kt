/*
 * Opens HistoryActivity from the lambda passed to adHelper's interstitial pre-screen call, which
 * also receives 80.
 */
package com.lanlevio.language.activity

import android.content.Intent

internal suspend fun HomeActivity.showHistoryInterstitial() {
    adHelper.showInterstitialPreScreen(this, 80) {
        startActivity(Intent(this, HistoryActivity::class.java))
    }
}
