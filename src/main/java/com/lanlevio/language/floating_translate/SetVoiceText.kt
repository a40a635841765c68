package com.lanlevio.language.floating_translate

import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the voice result arrives, then fills the input and translates it.
 */
suspend fun TranslateService.setVoiceText(textFromVoice: CompletableDeferred<String?>) {
    //wait to voice result and set it in
    textFromVoice.await()?.let {

        binding.floatingInput.setText(it)

        //auto translate text
        translateText(it)

    }
}
