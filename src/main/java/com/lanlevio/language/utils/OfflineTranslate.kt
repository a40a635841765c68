/*
 * Lists, downloads and deletes ML Kit translation models by language code. A download keeps its
 * code in the shared loadingLanguages set for the whole attempt, and OfflineLanguagesViewModel
 * reads that set. Results reach the caller through a listener or an onComplete callback. A failed
 * download or delete shows a short toast instead.
 */
package com.lanlevio.language.utils

import android.content.Context
import android.widget.Toast
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel

/**
 * Offline translation models through ML Kit's model manager. Callbacks run on the main thread.
 */
class OfflineTranslate {

    interface OnDownloadedLanguagesListListener {
        fun onSuccess(downloadedLanguages: List<String>)
    }

    fun getDownloadedLanguagesList(listener: OnDownloadedLanguagesListListener) {
        // Only success is handled; on failure the listener is never called.
        RemoteModelManager.getInstance().getDownloadedModels(TranslateRemoteModel::class.java)
            .addOnSuccessListener { models -> listener.onSuccess(models.map { it.language }) }
    }

    /** The code stays in [loadingLanguages] until the download ends, either way. */
    fun downloadLanguageModel(context: Context, langCode: String, onComplete: () -> Unit) {
        val model = TranslateRemoteModel.Builder(langCode).build()
        // Added before the download starts, so a refresh made now already shows the code as
        // loading. A second call for the same code adds nothing, and whichever call finishes first
        // removes the code.
        loadingLanguages.add(langCode)
        // Default conditions put no Wi-Fi or charging requirement on the download.
        RemoteModelManager.getInstance().download(model, DownloadConditions.Builder().build())
            .addOnCompleteListener { task ->
                loadingLanguages.remove(langCode)
                // onComplete runs only on success. The context is used later, when the task ends,
                // to show the failure toast.
                if (task.isSuccessful) onComplete()
                else Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Unlike a download, a deletion is not marked anywhere while it runs.
     */
    fun deleteLanguageModel(context: Context, langCode: String, onComplete: () -> Unit) {
        val model = TranslateRemoteModel.Builder(langCode).build()
        RemoteModelManager.getInstance().deleteDownloadedModel(model)
            .addOnSuccessListener { onComplete() }
            .addOnFailureListener { Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show() }
    }

    /**
     * Process-wide and kept only in memory, so it starts empty after a restart even if a download
     * was under way.
     */
    companion object {
        /** Codes whose model download is under way in this process. */
        val loadingLanguages: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())
    }
}
