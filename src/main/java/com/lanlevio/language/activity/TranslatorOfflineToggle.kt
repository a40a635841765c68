/*
 * Turns the offline-translation preference on or off and updates the toggle icon. When it is
 * switched on, it asks which languages are downloaded so that a listener can reset any selection
 * that is not.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.R
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.utils.OfflineTranslate
import com.appizona.yehiahd.fastsave.FastSave
import java.util.Locale

suspend fun TranslatorActivity.toggleOfflineTranslate() {
    // When a premium prompt is needed, the preference is left unchanged and the premium screen
    // opens instead.
    if (prHelper.prIsNeeded()) {
        PremActivity.start(this@toggleOfflineTranslate)
    } else {
        if (isOfflineTranslate()) {
            mSharedPreferences.edit().putBoolean(OFFLINE, false).apply()
            binding!!.offline.setImageResource(R.drawable.off)
        } else {
            mSharedPreferences.edit().putBoolean(OFFLINE, true).apply()
            binding!!.offline.setImageResource(R.drawable.on)
            val firstLang =
                FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language)
            val secLang = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
            OfflineTranslate().getDownloadedLanguagesList(
                TranslatorDownloadedLanguagesListener(
                    firstLang,
                    this@toggleOfflineTranslate,
                    secLang
                )
            )
        }
    }
}
