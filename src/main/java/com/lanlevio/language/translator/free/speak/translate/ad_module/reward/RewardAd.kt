/*
 * Contract for loading rewarded ads and showing one; isShowing is a flag shared by every
 * implementation.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.reward

import android.app.Activity

interface RewardAd {
    companion object {
        var isShowing: Boolean = false
    }

    suspend fun loadAllReward()
    suspend fun requestReward(activity: Activity, action: (isComplete: Boolean) -> Unit)
}
