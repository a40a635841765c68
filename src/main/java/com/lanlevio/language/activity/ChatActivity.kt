/*
 * Runs a two-sided spoken conversation: each side's mic opens the system speech recognizer in that
 * side's language, and the recognized text is translated on a background thread and added to the
 * chat list as a left or right entry. Both language codes are kept in FastSave under
 * FIRST_LANG_CODE and SEC_LANG_CODE. setLang reads them into firstLang and secondLang and the
 * label views, and it runs in onCreate, in onResume and after a swap. An incoming conversationId
 * loads a saved chat and overwrites both stored codes, and the save button writes the current list
 * and codes to history.
 */
package com.lanlevio.language.activity

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlevio.language.R
import com.lanlevio.language.adapter.RvAdapterChat
import com.lanlevio.language.databinding.ActivityChatBinding
import com.lanlevio.language.history.DialogSaveChat
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.LangJsonParser
import com.lanlevio.language.trans.SpeechTranslatorUtil
import com.lanlevio.language.translator.free.speak.translate.database.HistoryDataHelper
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData
import com.lanlevio.language.translator.free.speak.translate.database.data.TranslateData
import com.lanlevio.language.utils.EventUtil
import com.lanlevio.language.utils.other.DarkLightTheme
import com.appizona.yehiahd.fastsave.FastSave
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatActivity : BaseActivity() {
    lateinit var binding: ActivityChatBinding
    private var translatorExecution: TranslatorActivity.TranslatorExecution? = null
    var selectedPosition = 0
    /**
     * Replaced on every voiceInput call and released in onDestroy. The isInitialized checks guard
     * both places, because the field stays unset until the first mic tap.
     */
    lateinit var mSpeechRecognizer: SpeechRecognizer
    lateinit var translator: SpeechTranslatorUtil
    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to pick the
     * direction: LEFT_CODE translates firstLang to secondLang into a LeftData entry, and
     * RIGHT_CODE translates the other way into a RightData entry.
     */
    val LEFT_CODE = 10
    val RIGHT_CODE = 20

    var firstLang = ""
    var secondLang = ""


    /**
     * Its item list is changed directly by the result, clear and save paths, and the same list
     * object is handed to saveChat.
     */
    val rvAdapterChat = RvAdapterChat()

    // Strips the dictionary part appended after "\n\n###dict" from a translation
    fun getTextFromVoice(string: String): String {
        var data = ""
        if (string.isNotEmpty()) {
            // Both branches take element 0, so the result is always the text before the first
            // marker. For example, "Hola\n\n###dictx" gives "Hola", and a string without the
            // marker comes back whole.
            if (string.split("\n\n###dict").size > 1) {
                data = string.split("\n\n###dict")[0]
            } else {
                data = string.split("\n\n###dict")[0]
            }
            return data
        } else {
            return data
        }

    }

    private fun setLang() {
        firstLang = FastSave.getInstance()
            .getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language)
        secondLang = FastSave.getInstance()
            .getString(MyApplication.SEC_LANG_CODE, "en")

        val langName = resources.getStringArray(R.array.language_name)
        val langCode = resources.getStringArray(R.array.language_code)

        // i walks langCode in step with langName, so both arrays must have the same order and
        // length. If no code matches, the labels keep their previous text, and with duplicate
        // codes the last match wins.
        var i = 0
        for (lang in langCode) {
            if (lang == firstLang) {
                binding.firstLang.text = langName[i]
                binding.firstLang1.text = langName[i]
            }
            i++
        }
        var k = 0
        for (lang1 in langCode) {
            if (lang1 == secondLang) {
                binding.secondLand.text = langName[k]
                binding.secondLand1.text = langName[k]

            }
            k++
        }
    }

    private fun voiceInput(requestCode: Int, isFirst: Boolean) {

        // Nothing is launched unless the autoSpeak preference is true (true when unset). This is
        // the same key that the authSp toggle flips.
        if (mSharedPreferences.getBoolean("autoSpeak", true)) {

            // Uses the same FastSave defaults as setLang: the device language for the first side
            // and "en" for the second.
            val lang = if (isFirst) {
                FastSave.getInstance()
                    .getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language)
            } else {
                FastSave.getInstance()
                    .getString(MyApplication.SEC_LANG_CODE, "en")
            }


            // The previous recognizer is destroyed before a new one replaces it, so at most one
            // instance is held.
            if (::mSpeechRecognizer.isInitialized) mSpeechRecognizer.destroy()
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(applicationContext)
            val mSpeechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            mSpeechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                lang
            )
            mSpeechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.javaClass.getPackage()?.name
            )
            mSpeechRecognizerIntent.putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                "Speak Now..."
            )

            // If the intent cannot be started, for example when no activity handles it, the
            // exception is only logged and the user sees nothing.
            try {
                startActivityForResult(mSpeechRecognizerIntent, requestCode)
            } catch (ex: Exception) {
                Log.e("SDFGHTBB", ex.toString())
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is ignored here after the super call.
        if (requestCode == LEFT_CODE) {
            // A null Intent, as on a cancelled recognition, leaves matches null, so the let block
            // is skipped and nothing is added.
            var matches: ArrayList<String>?
            if (data == null) {
                matches = null
            } else
                matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            matches?.let { results ->
                val originalData = results.get(0)

                // The translation runs off the main thread; the list change and the UI update switch
                // back to Main. The stored right-hand text has the "###dict" part stripped, while
                // the full result goes to showLeftTranslation.
                lifecycleScope.launch(Dispatchers.IO) {
                    val translatedData = LangJsonParser.translate(
                        originalData,
                        firstLang,
                        secondLang
                    )
                    withContext(Dispatchers.Main) {
                        rvAdapterChat.item.add(
                            TranslateData.LeftData(
                                0,
                                originalData ?: "",
                                getTextFromVoice(translatedData),
                            )
                        )

                        showLeftTranslation(this@ChatActivity, translatedData)
                    }
                }
            }
        } else if (requestCode == RIGHT_CODE) {
            var matches: ArrayList<String>?
            if (data == null) {
                matches = null
            } else
                matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            matches?.let { results ->
                val originalData = results.get(0)


                // Mirror of the left branch, with the source and target languages swapped.
                lifecycleScope.launch(Dispatchers.IO) {
                    val translatedData = LangJsonParser.translate(
                        originalData,
                        secondLang,
                        firstLang
                    )
                    withContext(Dispatchers.Main) {
                        rvAdapterChat.item.add(
                            TranslateData.RightData(
                                0,
                                originalData ?: "",
                                getTextFromVoice(translatedData),

                                )
                        )
                        showRightTranslation(this@ChatActivity, translatedData)
                    }

                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventUtil.sendEvent(this@ChatActivity,"conversation_back")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DarkLightTheme.statusBarColor(this)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // -1 means no saved conversation was requested, and the screen starts empty.
        var conversationId = intent.getIntExtra("conversationId", -1)
        if (conversationId != -1) {
            lifecycleScope.launch {
                val data = HistoryDataHelper(this@ChatActivity).getHistoryDataForId(conversationId)

                rvAdapterChat.setList(data.listTranslateData)

                // The loaded chat's languages overwrite the stored global codes, so they stay in
                // effect after this screen closes.
                FastSave.getInstance().saveString(
                    MyApplication.FIRST_LANG_CODE,
                    data.fromLang
                )
                FastSave.getInstance().saveString(
                    MyApplication.SEC_LANG_CODE,
                    data.toLang
                )

            }
        }

        binding.btnSave.setOnClickListener {
            // An empty list only shows a toast. Otherwise the dialog hands back a name, the chat
            // is saved on IO, and the confirmation toast switches back to Main.
            if (rvAdapterChat.item.isNotEmpty()) {
                DialogSaveChat(this@ChatActivity) { name ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        HistoryDataHelper(this@ChatActivity).saveChat(
                            ConversationTranslateData(
                                name = name,
                                date = System.currentTimeMillis(),
                                listTranslateData = rvAdapterChat.item,
                                fromLang = FastSave.getInstance()
                                    .getString(MyApplication.FIRST_LANG_CODE, "en"),
                                toLang = FastSave.getInstance()
                                    .getString(MyApplication.SEC_LANG_CODE, "en")

                            )
                        )
                        withContext(Dispatchers.Main) {
                            Toast.makeText(this@ChatActivity, "Saved", Toast.LENGTH_SHORT).show()
                        }
                    }
                }.show()
            } else {
                Toast.makeText(this, "Conversation is empty", Toast.LENGTH_SHORT).show()
            }
        }




        translator = SpeechTranslatorUtil(this)
        binding.backImage.setOnClickListener {
            EventUtil.sendEvent(this@ChatActivity, "conversation_back_icon")
            firebaseAnalytics.logEvent(
                "conv_back",
                null
            )
            finish()
        }
        binding.clearIcon.setOnClickListener {
            firebaseAnalytics.logEvent("conv_del", null)

            // The list is emptied in place and the whole view is refreshed.
            rvAdapterChat.item.clear()
            rvAdapterChat.notifyDataSetChanged()
        }

        initAd()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = rvAdapterChat
        binding.leftSelect.setOnClickListener {
            EventUtil.sendEvent(this@ChatActivity, "conversation_first_language")

            firebaseAnalytics.logEvent("conv_lang1", null)


            // Stores the tapped side (1 for the first language, 2 for the second) in shared static
            // state before LanguageActivity opens. When this screen returns, onResume calls
            // setLang, which reloads the labels from storage.
            MyApplication.selected_lang_pos = 1
            startActivity(Intent(this, LanguageActivity::class.java))
        }
        binding.rightSelect.setOnClickListener {
            EventUtil.sendEvent(this@ChatActivity, "conversation_second_language")
            firebaseAnalytics.logEvent("conv_lang2", null)

            MyApplication.selected_lang_pos = 2
            startActivity(Intent(this, LanguageActivity::class.java))
        }
        binding.leftMic.setOnClickListener {
            EventUtil.sendEvent(this@ChatActivity, "conversation_first_voice")
            firebaseAnalytics.logEvent("conv_mic1", null)

            voiceInput(LEFT_CODE, true)
        }
        binding.rightMic.setOnClickListener {
            EventUtil.sendEvent(this@ChatActivity, "conversation_second_voice")
            firebaseAnalytics.logEvent("conv_mic2", null)

            voiceInput(RIGHT_CODE, false)
        }


        // The icon shows the stored preference at start, and each tap flips both the stored value
        // and the icon.
        if (mSharedPreferences.getBoolean("autoSpeak", true)) {
            binding.authSp.setImageResource(R.drawable.on)
        } else {
            binding.authSp.setImageResource(R.drawable.off)
        }
        binding.authSp.setOnClickListener {
            EventUtil.sendEvent(this@ChatActivity, "conversation_auto_speak")

            if (mSharedPreferences.getBoolean("autoSpeak", true)) {
                mSharedPreferences.edit().putBoolean("autoSpeak", false).apply()
                binding.authSp.setImageResource(R.drawable.off)
            } else {
                mSharedPreferences.edit().putBoolean("autoSpeak", true).apply()
                binding.authSp.setImageResource(R.drawable.on)
            }
        }


        // This local is captured by the click lambda, so the angle carries over between taps.
        var currentRotation = 0f
        setLang()
        binding.imgChangeLang.setOnClickListener {
            EventUtil.sendEvent(this@ChatActivity, "conversation_language_change")

            // Writes the in-memory codes back crosswise. setLang then rereads them, which updates
            // the fields and labels together.
            FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, secondLang)
            FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, firstLang)


            setLang()

            // Each tap turns the icon a further 180 degrees from where the last one ended. The
            // pivot is the view's centre in pixels.
            currentRotation %= 360
            // Trace: the first tap runs from 0 to 180. The second runs from 180 to 360, and the
            // third starts from 360 % 360 = 0 again. fillAfter keeps the icon at the end angle.
            val animation = RotateAnimation(
                currentRotation,
                currentRotation + 180f,
                (binding.imgChangeLang.width / 2).toFloat(),
                (binding.imgChangeLang.height / 2).toFloat()
            )
            currentRotation += 180f
            animation.duration = 200
            animation.fillAfter = true
            binding.imgChangeLang.startAnimation(animation)


        }

    }


    /**
     * Picks up any language change made in LanguageActivity.
     */
    override fun onResume() {
        super.onResume()
        setLang()
    }

    /**
     * The recognizer is released only if a mic was ever used. translator is always set in
     * onCreate, and the adapter's own translator is shut down as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::mSpeechRecognizer.isInitialized) mSpeechRecognizer.destroy()
        translator.shutdown()
        rvAdapterChat.translator.shutdown()
    }


}
