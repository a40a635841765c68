/*
 * Runs after the interstitial: it first stores 2 in the shared selected_lang_pos field, then opens
 * LanguageActivity.
 */
package com.lanlevio.language.activity

import android.content.Intent
import com.lanlevio.language.JavAction
import com.lanlevio.language.share.MyApplication

class TranslatorLanguageAction(private val activity: TranslatorActivity) : JavAction {
    override fun showInter() {
        MyApplication.selected_lang_pos = 2
        activity.startActivity(Intent(activity, LanguageActivity::class.java))
    }
}
