/*
 * Drives a translation screen that takes text from typing, shared or process-text intents, launch
 * extras, OCR crops or speech recognition, and shows the translation in the output view. convert()
 * reads the first and second language codes saved in FastSave and refreshes the language labels.
 * It then either starts a TranslatorExecution AsyncTask for network translation or hands the text
 * to OfflineTranslateListener. The task translates the input section by section and passes each
 * result to showResult, which formats it and calls onItemClick to display it, add it to the JSON
 * history in "mPref" and optionally speak it. State flows through mutable fields (mode,
 * speechLag1, speechLag2, spBool) and the companion statics etInput and et_output, which onCreate
 * assigns before any translation path can run.
 */
package com.lanlevio.language.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlevio.language.AdJavHelper
import com.lanlevio.language.R
import com.lanlevio.language.databinding.ActivityTranslatorBinding
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.LangJsonParser
import com.lanlevio.language.trans.Language
import com.lanlevio.language.trans.ListData
import com.lanlevio.language.trans.PreferenceTranslator
import com.lanlevio.language.trans.SpeechTranslatorUtil
import com.lanlevio.language.trans.TransUtils
import com.lanlevio.language.translator.free.speak.translate.database.data.SearchData
import com.lanlevio.language.utils.EventUtil
import com.lanlevio.language.utils.ImageRecognitionUtil
import com.lanlevio.language.utils.OfflineTranslate
import com.lanlevio.language.utils.other.DarkLightTheme
import com.appizona.yehiahd.fastsave.FastSave
import com.canhub.cropper.CropImageContractOptions
import com.google.gson.Gson
import com.google.mlkit.nl.languageid.LanguageIdentification

import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The main translation screen. Owns the input (voice/OCR/shared text), language
 * selectors, and the output area, delegating to {@link SpeechTranslatorUtil} for
 * speech and {@link LangJsonParser} for network translation.
 */
class TranslatorActivity : BaseActivity(), ItemListDialogFragment.ItemClickListener {
    /**
     * Created in onCreate and shut down in onDestroy; every speak call below is preceded by
     * picLang(), whose Boolean result also decides whether the speak icon is shown.
     */
    var translator: SpeechTranslatorUtil? = null
    var binding: ActivityTranslatorBinding? = null
    /**
     * Request code passed to startActivityForResult in voiceInput and matched in onActivityResult
     * to accept the recognized phrases.
     */
    var REQUEST_OK: Int = 1
    /**
     * Created at the very start of onCreate because onActivityResult and onDestroy call it
     * unconditionally; voiceInput replaces it with a fresh instance on each call.
     */
    lateinit var mSpeechRecognizer: SpeechRecognizer
    var mRecognitionListener: RecognitionListener? = null
    var selectedLang: String? = null
    var mRecognizerIntent: Intent? = null

    /**
     * Incremented in onPreExecute and wrapped back to 0 on reaching 10, so starting from 2 it runs
     * 3, 4, … 9, 0, 1, 2, …
     */
    var requestCount: Int = 2

    /**
     * Loaded from PreferenceTranslator in onCreate and forced to 0 by resetModeAndTranslate. A
     * value of 1 makes the task use speechLag1 as firstLang and makes showResult speak in
     * speechLag1; any other value swaps both.
     */
    var mode: Int = 0
    var inputManager: InputMethodManager? = null
    lateinit var langList: Array<String>
    lateinit var langCodeList: Array<String>
    var mCurrRotation = 0

    /**
     * Filled from the "History" JSON in onCreate, replaced wholesale in onResume when that JSON is
     * non-empty, and rewritten in full to preferences after each onItemClick append.
     */
    var historyList: ArrayList<SearchData> = ArrayList()
    /**
     * Set only when the launch intent carries an OCR result; it stops the showAd callback in
     * onCreate from hiding the output area that the scan translation is about to fill.
     */
    private var fromScan = false


    /**
     * Runs ML Kit language identification on the shared etInput and stores the detected code as
     * the first language. It does not translate; the code only matters for the next convert. "und"
     * (undetermined) and any failure both fall back to "en". etInput must already be set by
     * onCreate.
     */
    fun autoTranslateText() {
        val languageIdentifier = LanguageIdentification.getClient()
        languageIdentifier.identifyLanguage(etInput!!.text.toString())
            .addOnSuccessListener { languageCode ->
                if (languageCode == "und") {
                    FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, "en")
                } else {
                    Log.i("hvbdvjbgvbfdjvbfsdjhvb", "Language: $languageCode")
                    FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, languageCode)
                }
            }
            .addOnFailureListener {
                FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, "en")
            }
    }


    /**
     * At most one task is kept; startTranslation cancels the previous one before replacing it.
     */
    private var translatorTask: TranslatorExecution? = null


    /**
     * Reports true when the active network is connected or connecting; no active network, or any
     * exception from the connectivity service, yields false.
     */
    private val isOnline: Boolean
        get() {
            try {
                val cm =
                    getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo: NetworkInfo? = cm.activeNetworkInfo
                if (netInfo != null && netInfo.isConnectedOrConnecting) {
                    return true
                }
            } catch (ignored: Exception) {
            }
            return false
        }


    /**
     * Runs only for a bundle written by onSaveInstanceState, which always stores "etInput". The
     * saved output is fed back through showResult rather than set directly. Because showResult
     * appends to the current output, the output is cleared first. Going through showResult also
     * calls onItemClick, which adds a history entry and may speak.
     */
    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        if ((savedInstanceState != null) && savedInstanceState.containsKey("etInput")) {
            binding!!.etInput.setText(savedInstanceState.getCharSequence("etInput"))
            val extra = savedInstanceState.getString("etOutput")
            et_output!!.setText("")
            showResult(extra)
        }
    }


    /**
     * EXTRA_PROCESS_TEXT exists only from API 23. When the text-selection menu supplies text, it
     * replaces the input and is translated at once.
     */
    private fun handleProcessText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val processText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)
            if (processText != null) {
                binding!!.etInput.setText(processText.toString())
                convert()
            }
        }
    }


    /**
     * An AsyncTask instance can be executed only once, so each request builds a new task.
     * cancel(true) lets the old task's loop stop publishing sections into the output.
     */
    private fun startTranslation() {
        translatorTask?.cancel(true)
        translatorTask = TranslatorExecution(this)
        translatorTask?.execute()
    }


    /**
     * Only called for ACTION_SEND with "text/plain"; a missing EXTRA_TEXT leaves the input
     * untouched.
     */
    private fun handleSharedText(intent: Intent) {
        val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (sharedText != null) {
            binding!!.etInput.setText(sharedText)
            convert()
        }
    }


    /**
     * Network translation started from convert always runs with mode 0, persisted so later
     * launches load the same mode. The length check repeats convert's guard for callers that reach
     * here another way.
     */
    private fun resetModeAndTranslate() {
        mode = 0
        PreferenceTranslator.getInstance(this).saveMode(mode)
        if (binding!!.etInput.length() > 0) {
            startTranslation()
        }
    }


    /**
     * true shows the output actions (copy, speak, share), hides the large ad view and loads the
     * small native ad into bottomAd. false loads the large native ad and hides the output actions
     * and bottomAd. Both ad loads are launched on the main dispatcher.
     */
    fun setTranslateVisibility(visibility: Boolean) {
        if (visibility) {
            binding!!.bigAd.visibility = View.INVISIBLE
            binding!!.bufferButton.visibility = View.VISIBLE
            binding!!.speachIcon.visibility = View.VISIBLE
            binding!!.shareIcon.visibility = View.VISIBLE

            CoroutineScope(Dispatchers.Main + Job()).launch {
                adHelper.showNativeTranslatorSmall(
                    this@TranslatorActivity, binding!!.bottomAd, true, false
                )
            }
        } else {
            CoroutineScope(Dispatchers.Main + Job()).launch {
                adHelper.showNativeTranslator(this@TranslatorActivity, binding!!.bigAd, false, true)
            }


            binding!!.bigAd.visibility = View.VISIBLE
            binding!!.bufferButton.visibility = View.INVISIBLE
            binding!!.speachIcon.visibility = View.INVISIBLE
            binding!!.shareIcon.visibility = View.INVISIBLE
            binding!!.bottomAd.visibility = View.INVISIBLE

        }
    }

    /**
     * Only asks OfflineTranslate for the downloaded language list. The codes, text and this
     * activity travel inside OfflineTranslateListener, and the translation continues in that
     * listener's callback.
     */
    private fun translateOffline(
        firstLanguageCode: String, secondLanguageCode: String, stringWillBeTranslate: String
    ) {
        val offlineTranslate = OfflineTranslate()
        offlineTranslate.getDownloadedLanguagesList(
            OfflineTranslateListener(
                firstLanguageCode,
                secondLanguageCode,
                stringWillBeTranslate,
                this@TranslatorActivity
            )
        )
    }

    /**
     * Entry point for every input source. Empty input only shows a toast. Otherwise the saved
     * codes (defaults "auto" and "en") are resolved against the language arrays to update the
     * labels and speechLag1/speechLag2. The text is then routed to network or offline translation.
     */
    fun convert() {
        val stringWillBeTranslate: String = binding?.etInput?.text.toString()

        if (stringWillBeTranslate.isEmpty()) {
            Toast.makeText(this, getString(R.string.fill_the_form), Toast.LENGTH_SHORT).show()
            return
        }

        val firstLanguageCode = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, "auto")

        val secondLanguageCode = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
        // Preset so that speechLag2 still holds the first code when the second code is missing
        // from the code array; a match in the loop overwrites it.
        speechLag2 = firstLanguageCode
        langList = resources.getStringArray(R.array.language_name)
        langCodeList = resources.getStringArray(R.array.language_code)
        var i: Int = 0
        // Each index is checked against both codes. Example: first "fr" at index 12, second "de"
        // at index 9 gives speechLag1 = "fr" and speechLag2 = "de". While FIRST_AUTO is true (its
        // default), the first-language labels show langList[0] whatever code matched. If the first
        // code matches no entry, speechLag1 keeps its previous value.
        while (i < langCodeList.size) {
            if (langCodeList[i] == firstLanguageCode) {
                speechLag1 = firstLanguageCode

                if (FastSave.getInstance().getBoolean(MyApplication.FIRST_AUTO, true)) {
                    binding!!.txtFirstLang.text = langList[0]
                    binding!!.txtflang.text = langList[0]

                } else {

                    binding!!.txtFirstLang.text = langList[i]
                    binding!!.txtflang.text = langList[i]
                }

            }
            if (langCodeList[i] == secondLanguageCode) {
                speechLag2 = secondLanguageCode
                binding!!.txtSecondLang.text = langList[i]
                if (translator!!.picLang()) {
                    binding!!.speachIcon.visibility = View.VISIBLE
                } else {
                    binding!!.speachIcon.visibility = View.INVISIBLE
                }
                binding!!.slang.text = langList[i]
            }
            i++
        }


        // Offline mode takes priority: when enabled, the offline path runs even with a connection.
        // The "No Internet Connection" toast appears only when offline mode is off and isOnline is
        // false.
        if (isOnline && !isOfflineTranslate()) {
            resetModeAndTranslate()
            return
        } else if (isOfflineTranslate()) {

            translateOffline(
                firstLanguageCode,
                secondLanguageCode,
                stringWillBeTranslate
            )

        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG)
                .show()
        }
    }


    /**
     * Each call handles one translated section. A result containing "\n\n###dict" carries
     * dictionary lines after the marker and is shown either directly or as a pick list. A result
     * without it is appended to the text already in the output, so the sections published by one
     * task build up into the whole translation. Null or empty results are ignored.
     */
    fun showResult(result: String?) {
        // mode 1 speaks in speechLag1 and any other mode in speechLag2, mirroring the language
        // swap in onPreExecute.
        val speechLanguage = if (mode == 1) speechLag1 else speechLag2
        if ((result != null) && (result.length > 0)) {
            var gespreketVertaling: String? = result
            // '#' has no special meaning in this regex, so the split is on the literal marker.
            // parts[0] is the main translation and parts[1] the dictionary block.
            val parts = gespreketVertaling!!.split("\n\n###dict".toRegex())
            if (parts.size > 1) {
                gespreketVertaling = parts[0]

                // With auto-speak on, the dictionary block is dropped and the main translation is
                // spoken and shown at once. Otherwise the user picks from a dialog, and the
                // dialog's choice returns through onItemClick.
                if (mSharedPreferences.getBoolean("autoSpeak", true)) {
                    translator!!.picLang()
                    translator!!.speak(gespreketVertaling)

                    onItemClick(gespreketVertaling)
                } else {
                    val items = ArrayList<String?>()
                    // The main translation is the first row, followed by one row per line of the
                    // dictionary block, each built by ListData with the current speech language.
                    items.add(ListData(gespreketVertaling, speechLanguage).displayText())
                    val dicts = parts[1].split("\n".toRegex())
                    for (dict in dicts) {
                        items.add(ListData(dict, speechLanguage).displayText())
                    }
                    wordArray = items
                    ItemListDialogFragment.newInstance(10).show(supportFragmentManager, "Dialog")
                }
            } else {
                // With no marker, parts[0] is the whole result and the replace changes nothing.
                // Example: output "Good morning. " plus section "how are you" gives "Good morning.
                // how are you".
                var gespreketVertaling =
                    (et_output!!.text.toString() + parts[0].replace("\n\n###dict".toRegex(), "\n\n"))
                val inputText = binding!!.etInput.text.toString()
                // Input cleared while a task was still running makes late sections get dropped
                // here.
                if (inputText.isEmpty()) {
                    return
                }

                // The first input character is compared with its uppercase form, so a capital
                // letter, a digit or punctuation all count as capitalised. Example: "5 apples"
                // matches and capitalises the result's first character. The combined string is
                // non-empty because result is, so index 0 exists.
                val input = inputText.substring(0, 1).uppercase(Locale.getDefault())

                // Capitalise the result when the input starts with a capital letter
                if (input == inputText.substring(0, 1)) {
                    gespreketVertaling = (Character.toString(gespreketVertaling[0])
                        .uppercase(Locale.getDefault()) + gespreketVertaling.substring(1))
                }

                // onItemClick replaces the output with the full combined text and records a
                // history entry. A three-section translation therefore adds three entries, each
                // holding the text accumulated so far.
                resultText = gespreketVertaling
                onItemClick(gespreketVertaling)
                if (mSharedPreferences.getBoolean(
                        "autoSpeak",
                        true
                    ) && spBool
                ) {

                    translator!!.picLang()
                    translator!!.speak(resultText)
                }
            }
        }
    }


    /**
     * Gates auto-speak in showResult and onItemClick together with the "autoSpeak" preference; a
     * voice result sets it back to true before translating.
     */
    var spBool = true

    fun checkOutputTag() {
        val input = binding!!.etInput.text
        var output: Any?
        if (et_output!!.tag != null) {
            output = et_output!!.tag
        } else {
            output = et_output!!.text
        }
    }


    /**
     * Request code 203 is ignored. HomeActivity.PAY_REZ restarts HomeActivity. Every other result
     * refreshes the language labels and stops the in-process recognizer. Only a successful
     * REQUEST_OK result then feeds the first recognized phrase into the input and translates it.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == 203) {

        } else if(requestCode == HomeActivity.PAY_REZ){
            val intent=Intent(this, HomeActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the current task, so HomeActivity starts
            // as its only activity.
            intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            startActivity(intent)
        }
        else {

            val firstLanguageCode = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, "auto")
            val secondLanguageCode = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
            speechLag2 = firstLanguageCode
            langList = resources.getStringArray(R.array.language_name)
            langCodeList = resources.getStringArray(R.array.language_code)
            run {
                var i: Int = 0
                while (i < langCodeList.size) {
                    if (langCodeList[i] == firstLanguageCode) {
                        speechLag1 = firstLanguageCode
                        if (FastSave.getInstance().getBoolean(MyApplication.FIRST_AUTO, true)) {
                            binding!!.txtFirstLang.text = langList[0]
                            binding!!.txtflang.text = langList[0]
                        } else {
                            binding!!.txtFirstLang.text = langList[i]
                            binding!!.txtflang.text = langList[i]
                        }
                    }
                    if (langCodeList[i] == secondLanguageCode) {
                        speechLag2 = secondLanguageCode
                        binding!!.txtSecondLang.text = langList[i]
                        if (translator!!.picLang()) {
                            binding!!.speachIcon.visibility = View.VISIBLE
                        } else {
                            binding!!.speachIcon.visibility = View.INVISIBLE
                        }
                        binding!!.slang.text = langList[i]
                    }
                    i++
                }
            }

            // voiceInput starts this recognizer alongside the recognizer activity, so it is
            // stopped and cancelled once any other activity result arrives.
            mSpeechRecognizer.stopListening()
            mSpeechRecognizer.cancel()

            if (requestCode == REQUEST_OK && resultCode == RESULT_OK) {
                // RecognizerIntent lists hypotheses best first, so index 0 is used. The phrase is
                // appended without a separator: "hello" then "world" gives "helloworld".
                thingsYouSaid = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val geverifieerdeZin1 = thingsYouSaid!![0]
                if (binding!!.etInput.text.toString().length > 0) {
                    binding!!.etInput.setText(binding!!.etInput.text.toString() + geverifieerdeZin1)
                } else {
                    binding!!.etInput.setText(geverifieerdeZin1)
                }
                // Moves the cursor to the end so further typing continues after the recognized
                // text.
                binding!!.etInput.setSelection(binding!!.etInput.length())
                spBool = true
                convert()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        EventUtil.sendEvent(this, "translate_back")
    }

    /**
     * The recognizer and the crop launcher are created before the layout is inflated. The crop
     * callback treats empty text as an error. Otherwise it stores the detected language as the
     * first language and translates the recognized text through convert.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(applicationContext)

        cropImage = ImageRecognitionUtil.createCropper(this, lifecycleScope) { text, langCode ->
            if (text.isEmpty()) {
                Toast.makeText(this@TranslatorActivity, "Error", Toast.LENGTH_SHORT).show()
            } else {
                binding?.etInput?.setText(text)
                FastSave.getInstance()
                    .saveString(MyApplication.FIRST_LANG_CODE, langCode)
                convert()
            }

        }

        binding = ActivityTranslatorBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        initAd()


        DarkLightTheme.statusBarColor(this)

        firebaseTag = "trans_prem"

        // All setup below runs inside one try. A Throwable at any step skips every later step,
        // including the remaining listeners, without any message.
        try {
            // Assigned first because autoTranslateText, voice input and the OCR path read the
            // shared static rather than the binding.
            etInput = binding!!.etInput

            binding!!.etInput.setOnClickListener { v -> EventUtil.sendEvent(this, "translate_field") }


            translator = SpeechTranslatorUtil(this@TranslatorActivity)

            // A "langCode" extra overrides the saved first language before any translation path
            // reads FIRST_LANG_CODE.
            val langCode = getIntent().getStringExtra("langCode")
            if (langCode != null) {
                FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE,langCode)
            }

            binding!!.shareIcon.setOnClickListener { v ->
                EventUtil.sendEvent(this, "translate_share")

                firebaseAnalytics.logEvent("trans_share", null)

                // Sharing happens only when there is output; the chooser gets an empty title.
                if (et_output!!.text.toString().length > 0) {
                    val intent1 =
                        Intent(Intent.ACTION_SEND)
                    intent1.type = "text/plain"
                    intent1.putExtra(
                        Intent.EXTRA_TEXT, et_output!!.text.toString()
                    )
                    startActivity(Intent.createChooser(intent1, ""))
                }
            }

            // The icon reflects the mode stored when the screen opens; the toggle runs in a
            // lifecycle coroutine and is tied to the activity's lifecycle.
            if (isOfflineTranslate()) {
                binding!!.offline.setImageResource(R.drawable.on)
            } else {
                binding!!.offline.setImageResource(R.drawable.off)
            }

            binding!!.offline.setOnClickListener {
                EventUtil.sendEvent(this, "translate_offline_mode")

                (this).lifecycleScope.launch {
                    this@TranslatorActivity.toggleOfflineTranslate()
                }
            }


            binding!!.bufferButton.setOnClickListener { v ->
                EventUtil.sendEvent(this, "translate_copy")


                firebaseAnalytics.logEvent("trans_copy", null)

                // Copy, speak, swap, language selection, back, clear and voice all go through
                // AdJavHelper.showInter with 30 and an action object holding this activity, so the
                // button's effect lives in that action class.
                AdJavHelper.showInter(30,this, TranslatorCopyAction(this))
            }


            savedContext = this

            binding!!.speachIcon.setOnClickListener { v ->
                EventUtil.sendEvent(this, "translate_listen")

                firebaseAnalytics.logEvent("trans_speak", null)

                AdJavHelper.showInter(30,this, TranslatorSpeakAction(this))

            }

            // The listener captures count, and autoConvert grows it by one per tap.
            val count = Ref.IntRef()
            binding!!.ivConvert.setOnClickListener { v ->
                EventUtil.sendEvent(applicationContext, "translate_done")

                firebaseAnalytics.logEvent("trans_send", null)

                this@TranslatorActivity.lifecycleScope.launch {
                    this@TranslatorActivity.autoConvert(count)
                }


            }

            binding!!.imgChangeLang.setOnClickListener { v ->
                EventUtil.sendEvent(this, "translate_revers")

                // Swapping is allowed only after an explicit first language is chosen; while
                // FIRST_AUTO is true (the default) a toast explains why nothing happens.
                if (!(FastSave.getInstance().getBoolean(MyApplication.FIRST_AUTO, true))) {
                    AdJavHelper.showInter(30,this, SwapLanguageAction(this))


                } else {
                    Toast.makeText(
                        applicationContext,
                        "Can not be changed because the mode is \"Automatic\"", Toast.LENGTH_LONG
                    ).show()
                }
            }

            binding!!.relFirstLang.setOnClickListener { v ->
                EventUtil.sendEvent(this, "translate_first_lang")

                firebaseAnalytics.logEvent("trans_lang1", null)

                AdJavHelper.showInter(30,this, OpenLanguageAction(this))
            }

            binding!!.relSecondLang.setOnClickListener { v ->
                EventUtil.sendEvent(this, "translate_second_lang")

                firebaseAnalytics.logEvent("trans_lang2", null)

                AdJavHelper.showInter(30,this, TranslatorLanguageAction(this))
            }
            binding!!.imgBack.setOnClickListener { v ->
                EventUtil.sendEvent(this, "translate_back_icon")

                firebaseAnalytics.logEvent("trans_back", null)

                AdJavHelper.showInter(30,this, TranslatorFinishAction(this))
            }

            val mPrefs = getSharedPreferences("mPref", Context.MODE_PRIVATE)
            val gson = Gson()
            // On first run the stored value is "", and Gson returns null for empty input, so the
            // null check below leaves historyList empty.
            val json = mPrefs.getString("History", "")
            val obj: ArrayList<SearchData>? =
                gson.fromJson(json, SearchDataListType().getType())

            if (obj != null) {
                historyList.addAll(obj)
            }

            val llm = LinearLayoutManager(getApplicationContext())
            llm.setOrientation(LinearLayoutManager.VERTICAL)


            // Set here, after several listeners that use et_output; those only read it when
            // clicked, which happens after onCreate finishes.
            et_output = binding!!.etOutput

            binding!!.progressBar.visibility = View.GONE
            binding!!.btnRemovePaste.setOnClickListener { v ->
                AdJavHelper.showInter(
                    30,
                    this@TranslatorActivity, TranslatorClearAction(this)
                )

            }


            binding!!.btnVoice.setOnClickListener { v ->
                EventUtil.sendEvent(this, "translate_voice")

                firebaseAnalytics.logEvent("trans_voice", null)

                AdJavHelper.showInter(30,this, TranslatorVoiceAction(this))
            }


            mode = PreferenceTranslator.getInstance(this).loadMode()
            inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager


            binding!!.etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The clear button is visible exactly when the input has text.
                    if (binding!!.etInput.getText().toString().length == 0) {
                        binding!!.btnRemovePaste.visibility = View.INVISIBLE
                    } else {
                        binding!!.btnRemovePaste.visibility = View.VISIBLE
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

            // When the "enter to translate" preference is on, an Enter key-down is consumed even
            // with empty input, so it never inserts a newline. It calls startTranslation directly,
            // skipping convert's label refresh and the offline branch, and uses the current mode.
            binding!!.etInput.setOnKeyListener { v, keyCode, event ->
                val enable =
                    PreferenceTranslator.getInstance(this).isEnterToTranslate
                if (enable && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (binding!!.etInput.getText().toString().length > 0) startTranslation()
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            }

            val intent = getIntent()
            val action = intent.action
            val type = intent.type

            if (Intent.ACTION_SEND == action && "text/plain" == type) {
                handleSharedText(intent)
            }

            val textSize =
                PreferenceTranslator.getInstance(this).loadTextSize()
            // The saved text size applies to both input and output.
            binding!!.etInput.setTextSize(textSize.toFloat())
            et_output!!.textSize = textSize.toFloat()

            val extras = getIntent().getExtras()
            // "text1" and "text2" restore an earlier input and translation, and "taal" supplies
            // the mode. A missing "taal" or a non-numeric value throws, which the surrounding try
            // swallows.
            if ((extras != null) && extras.containsKey("text1")) {
                binding!!.etInput.setText(extras.getString("text1"))
                val extra = extras.getString("text2")
                et_output!!.text = ""
                showResult(extra)
                mode = extras.getString("taal")!!.toInt()
                PreferenceTranslator.getInstance(this).saveMode(mode)
            }

            // Saved state and process text run after the extras, so when both are present the
            // later source's input wins.
            restoreInstanceState(savedInstanceState)
            handleProcessText()

            // Must exist before voiceInput, which attaches it to each new recognizer.
            mRecognitionListener = TranslatorRecognitionListener()
            val ocrResult = getIntent().getStringExtra("TextRez")


            // A "TextRez" extra holds text recognized by a scan; it is translated immediately.
            if (ocrResult != null) {
                fromScan = true
                etInput!!.setText(ocrResult)
                convert()
            }


            // The callback's Boolean chooses the layout: true hides the output area unless this
            // launch came from a scan, false shows it.
            AdJavHelper.showAd(this@TranslatorActivity) {
                if (it) {
                    if (!fromScan) {
                        setTranslateVisibility(false)
                    }

                } else {
                    setTranslateVisibility(true)
                }

            }


            binding!!.photoButton.setOnClickListener { view1 ->
                EventUtil.sendEvent(this, "translate_photo")

                firebaseAnalytics.logEvent("trans_camera", null)
                // The photo button goes through a rewarded flow; TranslatorRewardListener holds
                // what happens afterwards.
                AdJavHelper.showReward(this@TranslatorActivity, TranslatorRewardListener(this))
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Releases the speech recognizer and the speech helper; translator may still be null if setup
     * failed before it was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSpeechRecognizer.destroy()
        translator?.shutdown()
    }


    /**
     * Called by showResult and by the dictionary dialog. It shows the item, appends a SearchData
     * pairing the current input with it, and rewrites the whole history as JSON under "History".
     * Duplicates are kept. apply() writes asynchronously, and auto-speak again depends on the
     * "autoSpeak" preference and spBool.
     */
    override fun onItemClick(item: String) {
        setTranslateVisibility(true)

        et_output!!.setText(item)

        val sItem = SearchData()
        sItem.setSearchText(binding!!.etInput.getText().toString())
        sItem.setResultText(item)

        historyList.add(sItem);

        val gson = Gson()
        val json = gson.toJson(historyList)
        val mPrefs = getSharedPreferences("mPref", Context.MODE_PRIVATE)
        val prefsEditor = mPrefs.edit()
        prefsEditor.putString("History", json)
        prefsEditor.apply()

        if (mSharedPreferences.getBoolean("autoSpeak", true) && spBool) {
            translator!!.picLang()
            translator!!.speak(et_output!!.text.toString())
        }

    }


    /**
     * mSharedPreferences is re-read on every resume. History is replaced from storage only when
     * the stored JSON is non-empty. The label loop matches the one in convert, so returning from a
     * language picker shows the newly saved codes.
     */
    override fun onResume() {
        super.onResume()

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val firstLanguageCode = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, "auto")

        val secondLanguageCode = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")

        val mPrefs = getSharedPreferences("mPref", Context.MODE_PRIVATE)
        val historyJson = mPrefs.getString("History", "")

        if (historyJson != "") {
            val gson = Gson()
            historyList = gson.fromJson(historyJson, ResumeSearchDataListType().getType())
        }

        speechLag2 = firstLanguageCode
        langList = resources.getStringArray(R.array.language_name)
        langCodeList = resources.getStringArray(R.array.language_code)
        for (i in langCodeList.indices) {
            if (langCodeList[i] == firstLanguageCode) {
                speechLag1 = firstLanguageCode

                if (FastSave.getInstance().getBoolean(MyApplication.FIRST_AUTO, true)) {
                    binding!!.txtFirstLang.text = langList[0]
                    binding!!.txtflang.text = langList[0]

                } else {

                    binding!!.txtFirstLang.text = langList[i]
                    binding!!.txtflang.text = langList[i]

                }

            }
            if (langCodeList[i] == secondLanguageCode) {
                speechLag2 = secondLanguageCode
                binding!!.txtSecondLang.text = langList[i]
                if (translator!!.picLang()) {
                    binding!!.speachIcon.visibility = View.VISIBLE
                } else {
                    binding!!.speachIcon.visibility = View.INVISIBLE
                }
                binding!!.slang.text = langList[i]
            }

        }
    }

    /**
     * The output tag takes precedence over its text when set; onPreExecute clears the tag before
     * each translation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("etInput", binding!!.etInput.getText())
        var output: Any?
        if (et_output!!.tag != null) {
            output = et_output!!.tag
        } else {
            output = et_output!!.text
        }
        outState.putString("etOutput", output.toString())
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * AsyncTask flow: onPreExecute runs on the main thread and snapshots the input and language
     * pair. doInBackground translates each section off the main thread. onProgressUpdate delivers
     * each section to showResult on the main thread, and onPostExecute hides the progress bar. The
     * WeakReference null checks skip UI work once the activity is gone.
     */
    inner class TranslatorExecution(translatorActivity: TranslatorActivity) :
        AsyncTask<Void, String, Boolean>() {
        private val activityRef: WeakReference<TranslatorActivity> =
            WeakReference<TranslatorActivity>(translatorActivity)
        private var inputText: String? = null
        private var firstLang: String? = null
        private var secondLang: String? = null


        public override fun onProgressUpdate(vararg values: String?) {

            // publishProgress sends exactly one string per call, so values[0] is that section.
            showPartialResult(*values)
        }


        public override fun onPostExecute(result: Boolean) {
            finishTranslation(result)
        }

        protected override fun onPreExecute() {
            val activity = activityRef.get()
            if (activity != null) {
                // The input is read here on the main thread so the background step never touches
                // views.
                inputText = binding!!.etInput.getText().toString()
                TransUtils.hideKeyboard(activity, binding!!.etInput)
                binding!!.progressBar.visibility = View.VISIBLE
                // Cleared because showResult appends each section to whatever the output already
                // holds.
                et_output!!.text = ""

                et_output!!.tag = null
                requestCount++
                if (requestCount >= 10) {
                    requestCount = 0
                }
                // Example: mode 0 with speechLag1 "fr" and speechLag2 "de" gives firstLang "de"
                // and secondLang "fr".
                if (mode == 1) {
                    firstLang = speechLag1
                    secondLang = speechLag2
                } else {
                    firstLang = speechLag2
                    secondLang = speechLag1
                }
            }
        }


        protected override fun doInBackground(vararg params: Void?): Boolean {
            return translateLines()
        }

        private fun translateLines(): Boolean {
            var hasTranslated = false
            // Each section from Language.mLangList (called with 300) is translated and published
            // in order.
            val list = Language.mLangList(inputText, 300)
            for (textPerSection in list) {
                val res = LangJsonParser.translateText(
                    textPerSection,
                    secondLang,
                    firstLang
                )
                // An empty response is skipped and does not count as a success. Cancellation is
                // checked after each request so a cancelled task does not publish the section it
                // just received.
                if (res.isEmpty()) {
                    continue
                }
                if (isCancelled) {
                    break
                }
                publishProgress(res)
                hasTranslated = true
            }
            // Example: three sections that all come back empty return false. AsyncTask calls
            // onCancelled rather than onPostExecute after a cancel, so finishTranslation does not
            // run for cancelled tasks.
            return !isCancelled && hasTranslated
        }

        private fun finishTranslation(success: Boolean) {
            val activity = activityRef.get()
            if (activity != null) {
                binding!!.progressBar.visibility = View.GONE
                if (success) {
                    try {
                        checkOutputTag()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        private fun showPartialResult(vararg values: String?) {
            val activity = activityRef.get()
            if (activity != null) {
                showResult(values[0])
            }
        }
    }

    fun voiceInput() {
        // The recognition language is the saved first-language code as stored, falling back to the
        // device language only when nothing is saved.
        selectedLang =
            FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language);
        // Each call replaces the recognizer created in onCreate with a new one, releasing the old.
        mSpeechRecognizer.destroy()
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(applicationContext)
        mSpeechRecognizer.setRecognitionListener(mRecognitionListener)
        mRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

        mRecognizerIntent!!.putExtra(RecognizerIntent.EXTRA_LANGUAGE, this.selectedLang)
        mRecognizerIntent!!.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.javaClass.`package`!!.name)

        mRecognizerIntent!!.putExtra(
            RecognizerIntent.EXTRA_PROMPT,
            "Speak Now..."
        )
        // Both the in-process recognizer and the recognizer activity are started with the same
        // intent. If no activity handles it, the exception is swallowed and only the listener
        // receives results.
        mSpeechRecognizer.startListening(mRecognizerIntent)
        try {
            this.startActivityForResult(mRecognizerIntent, REQUEST_OK)
        } catch (e: Exception) {
        }
    }

    companion object {
        var savedContext: Context? = null
        var etInput: EditText? = null

        @JvmField
        var et_output: TextView? = null
    }

    val OFFLINE: String = "offline"

    /**
     * Assigned in showResult just before the dictionary dialog is opened; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var wordArray: List<String?>
    /**
     * speechLag1 and speechLag2 hold the language codes resolved by the label loops in convert,
     * onResume and onActivityResult; showResult and the task read them.
     */
    var speechLag1: String? = null
    var speechLag2: String? = null
    var res: String? = null
    var thingsYouSaid: ArrayList<String>? = null

    var value: Int = 0
    /**
     * The last formatted translation from the path without dictionary lines, spoken when
     * auto-speak is on.
     */
    var resultText: String = ""
    /**
     * Created in onCreate by ImageRecognitionUtil.createCropper, whose callback receives the
     * recognized text and language code.
     */
    lateinit var cropImage: ActivityResultLauncher<CropImageContractOptions>
}
