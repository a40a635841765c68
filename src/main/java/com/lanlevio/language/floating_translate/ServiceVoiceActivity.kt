/*
 * Runs a one-shot speech capture in the stored first language, falling back to the device locale.
 * On creation it marks language selection as open and starts recognition. The result callback
 * hands the first recognized string, or null, to the shared textToTranslate deferred. It then
 * clears the selection flag and finishes.
 */
package com.lanlevio.language.floating_translate

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.lanlevio.language.activity.BaseActivity
import com.lanlevio.language.share.MyApplication
import com.appizona.yehiahd.fastsave.FastSave
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.Locale

class ServiceVoiceActivity : BaseActivity() {
    lateinit var mSpeechRecognizer: SpeechRecognizer
    lateinit var textToSpRez: ActivityResultLauncher<Intent>

    private val globalEvents: GlobalEvents by inject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        globalEvents.setSelectLangAction(true)

        textToSpRez =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val text = result.data?.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
                )
                if (text != null && text.isNotEmpty()) {
                    // Recognizer results come ranked by confidence, so index 0 is the best match;
                    // for example, ["hello", "hallo"] completes with "hello".
                    textToTranslate?.complete(text[0])
                } else {
                    // A null or empty result list completes any waiter with null and drops the
                    // shared deferred.
                    textToTranslate?.complete(null)
                    textToTranslate = null
                }
                globalEvents.setSelectLangAction(false)
                finish()
            }

        voiceInput()

    }

    fun voiceInput() {
        lifecycleScope.launch {
            val langCode = FastSave.getInstance().getString(
                MyApplication.FIRST_LANG_CODE, Locale.getDefault().language
            )

            // This recognizer listens alongside the recognizer activity launched below, and
            // onDestroy releases it.
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(applicationContext);
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode)
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this@ServiceVoiceActivity::class.java.`package`!!.name)
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now...")
            mSpeechRecognizer.startListening(intent)
            textToSpRez.launch(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the recognizer started in voiceInput, and the microphone with it.
        if (::mSpeechRecognizer.isInitialized) mSpeechRecognizer.destroy()
    }

    companion object {
        /**
         * Shared through the companion object so another component can await the spoken text;
         * while null, the safe calls discard results.
         */
        var textToTranslate: CompletableDeferred<String?>? = null
    }
}
