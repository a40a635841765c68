/*
 * Checks the list of downloaded offline language models and, if both chosen languages are in it,
 * translates the given text on the device with ML Kit and shows the result in the
 * TranslatorActivity output box. Otherwise it shows a toast saying the language is absent. The
 * activity supplies both the view binding and the toast context.
 */
package com.lanlevio.language.activity

import android.widget.Toast
import com.lanlevio.language.R
import com.lanlevio.language.utils.OfflineTranslate
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions

class OfflineTranslateListener(
    private val firstLanguageCode: String,
    private val secondLanguageCode: String,
    private val stringWillBeTranslate: String,
    private val translatorActivity: TranslatorActivity
) : OfflineTranslate.OnDownloadedLanguagesListListener {
    override fun onSuccess(downloadedLanguages: List<String>) {
        // Both codes must be downloaded. With first "en", second "fr" and a downloaded list of
        // ["en"], this is false and the else branch shows its toast.
        val isDownloaded = downloadedLanguages.containsAll(listOf(firstLanguageCode, secondLanguageCode))

        if (isDownloaded) {
            // start converting
            val options = TranslatorOptions.Builder()
                .setSourceLanguage(TranslateLanguage.fromLanguageTag(firstLanguageCode) ?: return)
                .setTargetLanguage(TranslateLanguage.fromLanguageTag(secondLanguageCode) ?: return)
                .build()
            // Translation runs asynchronously; the output box is filled only in the success
            // callback, and only if binding is still set. The client is closed once it is done.
            val client = Translation.getClient(options)
            client
                .translate(stringWillBeTranslate)
                .addOnSuccessListener { translatedText -> // Translation successful.
                    translatorActivity.binding?.etOutput?.setText(translatedText)
                    translatorActivity.setTranslateVisibility(true)
                }.addOnFailureListener {
                    Toast.makeText(translatorActivity, "Offline translate error", Toast.LENGTH_SHORT)
                        .show()
                }.addOnCompleteListener { client.close() }

        } else {
            Toast.makeText(
                translatorActivity, translatorActivity.getString(R.string.lng_absent), Toast.LENGTH_SHORT)
                .show()
        }
    }
}
