/*
 * Reads the output text aloud after the interstitial. It calls picLang() first, then speak().
 */
package com.lanlevio.language.activity

import com.lanlevio.language.JavAction

class TranslatorSpeakAction(private val activity: TranslatorActivity) : JavAction {
    override fun showInter() {
        activity.translator!!.picLang()
        activity.translator!!.speak(TranslatorActivity.et_output!!.text.toString())
    }
}
