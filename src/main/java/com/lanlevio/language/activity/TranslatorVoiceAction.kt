/*
 * Clears the input and output fields, then starts voice input, as the follow-up to the
 * interstitial.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.JavAction

class TranslatorVoiceAction(private val activity: TranslatorActivity) : JavAction {
    override fun showInter() {
        activity.binding!!.etInput.setText("")
        TranslatorActivity.et_output!!.setText("")
        activity.voiceInput()
    }
}
