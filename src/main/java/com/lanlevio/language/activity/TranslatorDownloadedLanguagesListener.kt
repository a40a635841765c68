/*
 * Receives the codes of the downloaded offline languages. For each selected side whose code is
 * missing, it resets that side's label and stored code to index 0 of the activity's lists.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.utils.OfflineTranslate
import com.appizona.yehiahd.fastsave.FastSave

class TranslatorDownloadedLanguagesListener(
    private val firstLang: String,
    private val activity: TranslatorActivity,
    private val secLang: String
) : OfflineTranslate.OnDownloadedLanguagesListListener {
    override fun onSuccess(downloadedLanguages: List<String>) {
        if (!downloadedLanguages.contains(firstLang)) {
            // Both branches set the same two labels, so FIRST_AUTO does not change the result.
            if (FastSave.getInstance().getBoolean(MyApplication.FIRST_AUTO, false)) {
                activity.binding!!.txtFirstLang.text = activity.langList[0]
                activity.binding!!.txtflang.text = activity.langList[0]
            } else {
                activity.binding!!.txtFirstLang.text = activity.langList[0]
                activity.binding!!.txtflang.text = activity.langList[0]
            }
            // langCodeList[0] is stored next to langList[0], which relies on the two lists lining
            // up by index and being non-empty.
            FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, activity.langCodeList[0])
        }
        // The second side is checked on its own, so neither, one or both sides may be reset.
        if (!downloadedLanguages.contains(secLang)) {
            activity.binding!!.txtSecondLang.text = activity.langList[0]
            FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, activity.langCodeList[0])
        }
    }
}
