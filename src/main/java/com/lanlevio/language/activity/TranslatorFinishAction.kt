/*
 * Closes the activity when the interstitial callback fires.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.JavAction

class TranslatorFinishAction(private val activity: TranslatorActivity) : JavAction {
    override fun showInter() {
        activity.finish()
    }
}
