/*
 * Handles the rewarded-ad outcome: a false status opens the premium screen, and success starts
 * camera cropping with the activity's cropImage.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.JavReward
import com.lanlevio.language.utils.ImageRecognitionUtil

class TranslatorRewardListener(private val activity: TranslatorActivity) : JavReward {
    override fun showReward(statusOk: Boolean) {
        if (!statusOk) {
            PremActivity.start(activity)
        } else {
            ImageRecognitionUtil.startCameraCrop(activity, activity.cropImage)
        }
    }
}
