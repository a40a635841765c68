/*
 * Wraps an Android TextToSpeech engine that the constructor starts asynchronously, then lets
 * callers switch its voice between two saved language codes and speak or stop text. The init
 * callback chooses the device language if the engine supports it, otherwise US English, sets pitch
 * and rate, and records in a flag whether the engine is usable. speak reads that flag before
 * choosing the speak call that fits the running API level.
 */
package com.lanlevio.language.trans

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.speech.tts.TextToSpeech
import android.util.Log
import android.widget.Toast
import com.lanlevio.language.R
import com.lanlevio.language.share.MyApplication
import com.appizona.yehiahd.fastsave.FastSave
import java.util.HashMap
import java.util.Locale

class SpeechTranslatorUtil(context:Context) {

    private  var TTS:TextToSpeech?=null
    private  var ttsEnabled:Boolean?=null

    init {
        TTS = TextToSpeech(context) { status ->
          when(status){
              TextToSpeech.ERROR->{
                  Toast.makeText(context, R.string.tts_error, Toast.LENGTH_LONG).show()
                  ttsEnabled=false
              }
              TextToSpeech.SUCCESS->{
                  // A non-negative result means the language is supported; only the language part
                  // is kept, so a device locale such as fr_CA is checked as fr.
                  if (TTS!!.isLanguageAvailable(Locale(Locale.getDefault().language)) >= 0) {
                      TTS?.language = Locale(Locale.getDefault().language)
                  } else {
                      TTS?.language = Locale.US
                  }
                  TTS?.setPitch(1.3f)
                  TTS?.setSpeechRate(0.7f)
                  ttsEnabled=true
              }
          }
           }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun ttsGreater21(text:String) {
        // The utterance id comes from this helper's hash code, so every call on the same instance
        // uses the same id.
        val id = "" + hashCode()
        // QUEUE_FLUSH drops whatever is still queued or playing before this text starts.
        TTS?.speak(text, TextToSpeech.QUEUE_FLUSH, null, id)
    }

    private fun ttsUnder20(text:String) {
        val map = HashMap<String, String>()
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId")
        TTS?.speak(text, TextToSpeech.QUEUE_FLUSH, map)
    }


     fun picLang():Boolean{
       return try {
            // The second language code defaults to "en"; if the engine lacks it, false is returned
            // and the current language stays set.
            val lang = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE,"en")
            val locale = Locale(lang)
            if (TTS!!.isLanguageAvailable(locale) >= 0) {
                TTS?.language = locale
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            // Any engine error is reported the same way as an unsupported language.
            false
        }
    }


     fun pickFirstLang():Boolean{
       return   try {
           // The first language code defaults to the device language.
           val lang=FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE,Locale.getDefault().language)
            val newLocale = Locale(lang)
            if (TTS!!.isLanguageAvailable(newLocale) >= 0) {
                TTS?.language = newLocale
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            false
        }
    }


   fun speak(text:String){
        try{
            // The flag stays null until the init callback runs, so the assertion throws and the
            // catch below ends the call.
            if(!ttsEnabled!!){
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(text)
            } else {
                ttsUnder20(text)
            }
        } catch (throwable: Throwable) {
            // Speaking is skipped while the engine is not ready or fails
        }

    }

   fun stopPs(){
        try {
            TTS?.stop()
        }catch (throwable: Throwable) {
            Log.d("TTS log", "error: " + throwable.message)
        }
    }

    /** Releases the engine; the screen that created this helper calls it when it is destroyed. */
    fun shutdown() {
        TTS?.shutdown()
    }
}
