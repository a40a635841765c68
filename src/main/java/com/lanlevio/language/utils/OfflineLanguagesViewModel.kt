/*
 * Exposes to the UI a copy of OfflineTranslate.loadingLanguages as LiveData.
 */
package com.lanlevio.language.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Tells the language picker which offline models are still downloading.
 */
class OfflineLanguagesViewModel : ViewModel() {
    private val loading = MutableLiveData<List<String>>()
    val loadingLanguagesList: LiveData<List<String>> = loading

    fun checkForDownloadingLanguages() {
        // toList copies the set, so later downloads show only after the next call. Setting value
        // requires the main thread.
        loading.value = OfflineTranslate.loadingLanguages.toList()
    }
}
