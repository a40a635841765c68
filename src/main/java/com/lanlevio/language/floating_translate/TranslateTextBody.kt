/*
 * Translates the floating input. It shows the progress view, reads the stored language pair, and
 * runs LangJsonParser.translate on the IO dispatcher. It then shows the result and speaks it if
 * auto speak is on.
 */
package com.lanlevio.language.floating_translate

import android.util.Log
import android.view.View

import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.LangJsonParser
import com.appizona.yehiahd.fastsave.FastSave

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TranslateService.translateTextBody(text: String) {
    //skip empty text
    if (text == "") {
        return
    }

    binding.floatingTranslateButton.visibility = View.INVISIBLE
    binding.floatingProgress.visibility = View.VISIBLE

    //get current languages
    val firLang = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language)
    // If nothing is stored, the source falls back to the device locale's language and the target
    // to "en".
    val secLang = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")

    //get translation
    val translation = withContext(Dispatchers.IO) {
        LangJsonParser.translate(
            text,
            firLang,
            secLang
        )
    }

    binding.floatingProgress.visibility = View.INVISIBLE
    binding.floatingTranslateButton.visibility = View.VISIBLE


    // An empty result clears the earlier translation, so stale text is not left showing.
    if (translation.isEmpty()) {
        binding.translatedText.text = ""
        return
    }

    //translations
    val translationArray = translation.split("\n\n###dict".toRegex()).toTypedArray()

    Log.d("Service", "translateText: ${translationArray[0]}")

    // Only the text before the first "\n\n###dict" marker is shown. split always returns at least
    // one element, so index 0 exists.
    binding.translatedText.text = translationArray[0]

    //auto speak translated text
    if (isAutoSpeak()) {
        speakText(translationArray[0])
    }

}
