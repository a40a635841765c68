/*
 * Turns a cropped image into its text and language. createCropper registers the crop contract, and
 * each result launches a coroutine on the given scope. The coroutine shows a progress dialog with
 * the decoded bitmap, runs text recognition on the image file, identifies the language of any text
 * found, dismisses the dialog and reports both values. startCameraCrop opens the cropper through
 * the launcher that createCropper returned.
 */
package com.lanlevio.language.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageRecognitionUtil {

    /**
     * Registers the cropper; a cropped image's text and its language go to onResult, "" for each
     * that could not be had. Must be called before the activity is started.
     */
    fun createCropper(
        activity: AppCompatActivity,
        scope: LifecycleCoroutineScope,
        onResult: (text: String, langCode: String) -> Unit
    ): ActivityResultLauncher<CropImageContractOptions> =
        activity.registerForActivityResult(CropImageContract()) { result ->
            // A cancelled crop brings no image, and nothing is read.
            val uri = result.uriContent ?: return@registerForActivityResult
            // A new dialog for each result; it stays up until the coroutine below dismisses it.
            val dialog = ScanProgressDialog(activity)
            scope.launch {
                // Decoding runs on IO, and any failure becomes null. show receives that null
                // rather than being skipped.
                dialog.show(withContext(Dispatchers.IO) { runCatching { result.getBitmap(activity) }.getOrNull() })
                // Recognition reads the image again from the URI, not from the bitmap decoded
                // above.
                val text = readText(activity, uri)
                // Empty text skips identification, so a blank image reports ("", "").
                val langCode = if (text == "") "" else identifyLanguage(text)
                // Dismissed before onResult, so the callback runs with the dialog gone. If the
                // lifecycle scope is cancelled first, onResult does not run.
                dialog.dismiss()
                onResult(text, langCode)
            }
        }

    private suspend fun readText(context: Context, uri: Uri) = withContext(Dispatchers.IO) {
        try {
            // Tasks.await blocks this IO thread until recognition ends. Any error, including an
            // unreadable file, gives "".
            Tasks.await(TextRecognition.getClient().process(InputImage.fromFilePath(context, uri))).text
        } catch (e: Exception) {
            ""
        }
    }

    // "und" is the identifier's answer when it cannot tell the language.
    private suspend fun identifyLanguage(text: String) = withContext(Dispatchers.IO) {
        try {
            // Gives a language tag such as "en". The undetermined answer becomes "", the same as a
            // failure.
            Tasks.await(LanguageIdentification.getClient().identifyLanguage(text)).takeIf { it != "und" } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The null URI leaves the source choice to the cropper, which offers both camera and gallery
     * as the options ask.
     */
    fun startCameraCrop(activity: Activity, launcher: ActivityResultLauncher<CropImageContractOptions>) {
        launcher.launch(
            CropImageContractOptions(
                null,
                CropImageOptions(imageSourceIncludeGallery = true, imageSourceIncludeCamera = true)
            )
        )
    }
}
