/*
 * AdJavHelper.showReward passes requestReward's result straight to this callback.
 */
package com.lanlevio.language

/**
 * Receives a rewarded ad's outcome: statusOk is true when the reward was earned.
 */
interface JavReward {
    fun showReward(statusOk: Boolean)
}
