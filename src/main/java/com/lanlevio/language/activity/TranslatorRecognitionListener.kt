/*
 * Speech-recognition callback that only logs the final results. Every other callback is empty, so
 * no recognized text reaches the activity through this listener.
 */
package com.lanlevio.language.activity

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.util.Log
import java.util.Objects

class TranslatorRecognitionListener : RecognitionListener {
    override fun onReadyForSpeech(bundle: Bundle) {

    }

    override fun onBeginningOfSpeech() {

    }

    override fun onRmsChanged(rmsdB: Float) {

    }

    override fun onBufferReceived(bytes: ByteArray) {

    }

    override fun onEndOfSpeech() {

    }

    override fun onError(error: Int) {

    }

    override fun onResults(bundle: Bundle) {
        // requireNonNull throws if the bundle has no results list.
        val strlist = Objects.requireNonNull(
            bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        )
        Log.d("SPEECH RESULTS", ">>> onResults$strlist")
    }

    override fun onPartialResults(bundle: Bundle) {

    }

    override fun onEvent(eventType: Int, bundle: Bundle) {

    }
}
