/*
 * Opens LanguageActivity from the translator screen after setting MyApplication's shared
 * selected_lang_pos to 1 and hide_auto_detect to false; showInter is the JavAction hook that runs
 * it.
 */
package com.lanlevio.language.activity

import android.content.Intent
import com.lanlevio.language.JavAction
import com.lanlevio.language.share.MyApplication

class OpenLanguageAction(private val translatorActivity: TranslatorActivity) : JavAction {

    override fun showInter() {
        MyApplication.selected_lang_pos = 1
        MyApplication.hide_auto_detect = false
        translatorActivity.startActivity(Intent(translatorActivity, LanguageActivity::class.java))
    }
}
