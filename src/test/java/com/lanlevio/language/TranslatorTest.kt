/*
 * Drives TranslatorActivity through typing, sharing, speech input, dictionary choices, long text,
 * clipboard, language swapping, language pickers and the offline toggle, and also calls
 * LangJsonParser directly. Every assertion expects a translation to be the input prefixed with
 * "[de] " or "[fr] ". Results arrive from other threads, so each check waits with waitFor and
 * moves the main looper clock on 100 ms per round.
 */
package com.lanlevio.language

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
import android.view.View
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import com.appizona.yehiahd.fastsave.FastSave
import com.lanlevio.language.activity.LanguageActivity
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.activity.TranslatorActivity
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.LangJsonParser
import com.lanlevio.standin.translateservice.TranslateServiceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TranslatorTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * JUnit builds a new instance for each test, so every test starts its own server here, and
     * tearDown stops it.
     */
    private val server = TranslateServiceStandIn.start(0)

    @Before
    fun setUp() {
        System.setProperty(LangJsonParser.URL_PROPERTY, server.baseUrl())
        // The second language code is the translation target, so outputs are expected as "[de] …"
        // unless a test saves another code.
        FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, "de")
    }

    @After
    fun tearDown() {
        server.stop()
        // Stopping Koin lets the next test's application start Koin again.
        org.koin.core.context.stopKoin()
    }

    private fun open() = Robolectric.buildActivity(TranslatorActivity::class.java).setup().get()

    private fun translate(a: TranslatorActivity, text: String) {
        a.binding!!.etInput.setText(text)
        // The convert click translates whatever etInput holds at that moment.
        a.binding!!.ivConvert.performClick()
    }

    private fun next(a: TranslatorActivity): Intent? {
        var intent: Intent? = null
        // The intent is saved while polling because reading nextStartedActivity removes it from
        // Robolectric's queue; a second read would give the next intent or null.
        waitFor(Duration.ofMillis(100)) { shadowOf(a).nextStartedActivity?.also { intent = it } != null }
        return intent
    }

    @Test
    fun typedTextTranslatesOnlineAndLandsInHistory() {
        val a = open()
        translate(a, "Good morning my friends")
        waitFor(Duration.ofMillis(100)) { a.binding!!.etOutput.text.isNotEmpty() }
        assertEquals("[de] Good morning my friends", a.binding!!.etOutput.text.toString())
        // History is read straight from the mPref preferences under the key History; the
        // translated line must appear in that string.
        val history = app.getSharedPreferences("mPref", Context.MODE_PRIVATE).getString("History", "")!!
        assertTrue(history, history.contains("[de] Good morning my friends"))
    }

    @Test
    fun sharedTextTranslatesIntoTheChosenTarget() {
        // This overrides the German target saved in setUp, so the shared text is expected with the
        // [fr] prefix.
        FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, "fr")
        val send = Intent(app, TranslatorActivity::class.java).setAction(Intent.ACTION_SEND)
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "See you tomorrow")
        // Building the activity with an ACTION_SEND intent must make it translate EXTRA_TEXT by
        // itself, with no click.
        val a = Robolectric.buildActivity(TranslatorActivity::class.java, send).setup().get()
        waitFor(Duration.ofMillis(100)) { a.binding!!.etOutput.text.isNotEmpty() }
        assertEquals("[fr] See you tomorrow", a.binding!!.etOutput.text.toString())
    }

    @Test
    fun spokenTextIsTranslatedAndEachRecognizerIsReleased() {
        val controller = Robolectric.buildActivity(TranslatorActivity::class.java).setup()
        val a = controller.get()
        // The recognizer made during setup is taken before the click. The voice button must
        // destroy it before starting the speech request.
        val first = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        a.binding!!.btnVoice.performClick()
        var request: Intent? = null
        // The request intent is kept because receiveResult must be given the same intent to route
        // the result back.
        waitFor(Duration.ofMillis(100)) { shadowOf(a).nextStartedActivityForResult?.also { request = it.intent } != null }
        assertTrue(Shadow.extract<ShadowSpeechRecognizer>(first).isDestroyed)
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("good night"))
        // This delivers a results list as if the speech screen had returned RESULT_OK with "good
        // night" recognized.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result)
        waitFor(Duration.ofMillis(100)) { a.binding!!.etOutput.text.isNotEmpty() }
        assertEquals("[de] good night", a.binding!!.etOutput.text.toString())
        controller.destroy()
        // After destroy, the most recently created recognizer must be released as well.
        assertTrue(Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed)
    }

    @Test
    fun oneWordQueryOffersAlternativesAndThePickIsShown() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autoSpeak", false).commit()
        val a = open()
        translate(a, "Hello")
        // A one-word query must show a dialog tagged Dialog that lists the alternatives; the wait
        // ends once that fragment is attached.
        waitFor(Duration.ofMillis(100)) { a.supportFragmentManager.findFragmentByTag("Dialog") != null }
        val list = (a.supportFragmentManager.findFragmentByTag("Dialog") as DialogFragment).requireView() as ListView
        assertEquals(3, list.adapter.count)
        // This picks position 2, the third row. performItemClick needs the row's view, its
        // position and its id, and the pick must show at once as "[de] Hello (verb)".
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        assertEquals("[de] Hello (verb)", a.binding!!.etOutput.text.toString())
    }

    @Test
    fun longTextShowsItsTranslationOnce() {
        val a = open()
        // word1 to word140 joined by spaces make 1011 characters. take(700) ends exactly after
        // "word101 ", so the text keeps a trailing space.
        val text = (1..140).joinToString(" ") { "word$it" }.take(700)
        translate(a, text)
        // The wait needs both three prefixes and the progress bar gone, so a late duplicate reply
        // would still raise the count checked below.
        waitFor(Duration.ofMillis(100)) { Regex("\\[de] ").findAll(a.binding!!.etOutput.text).count() >= 3 && a.binding!!.progressBar.visibility == View.GONE }
        val out = a.binding!!.etOutput.text.toString()
        assertEquals(3, Regex("\\[de] ").findAll(out).count())
        // Removing every prefix must give back the original text exactly, spaces included, so no
        // part may be lost, repeated or reordered.
        assertEquals(text, out.replace("[de] ", ""))
    }

    @Test
    fun copyAndShareTheTranslation() {
        val a = open()
        // The output is set directly, so copying and sharing are tested without a translation
        // request.
        a.binding!!.etOutput.setText("[de] Hallo")
        a.binding!!.bufferButton.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The wait covers a clipboard write that may be posted rather than done inside the click.
        waitFor(Duration.ofMillis(100)) { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "[de] Hallo" }
        assertEquals("[de] Hallo", clipboard.primaryClip!!.getItemAt(0).text.toString())
        a.binding!!.shareIcon.performClick()
        // The share click must start a chooser whose wrapped EXTRA_INTENT carries the output text
        // as EXTRA_TEXT.
        val chooser = next(a)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("[de] Hallo", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun pasteIntoEmptyFieldThenClear() {
        val a = open()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("t", "pasted text"))
        // The same button pastes when the input is empty. After text is present, the second click
        // must clear both fields.
        a.binding!!.btnRemovePaste.performClick()
        waitFor(Duration.ofMillis(100)) { a.binding!!.etInput.text.isNotEmpty() }
        assertEquals("pasted text", a.binding!!.etInput.text.toString())
        a.binding!!.etOutput.setText("out")
        a.binding!!.btnRemovePaste.performClick()
        waitFor(Duration.ofMillis(100)) { a.binding!!.etInput.text.isEmpty() }
        // Concatenating both fields checks in one assertion that input and output were both
        // emptied.
        assertEquals("", a.binding!!.etInput.text.toString() + a.binding!!.etOutput.text)
    }

    @Test
    fun swapExchangesLanguagesAndTexts() {
        // Turning auto-detect off with French saved as the first language gives a fixed source.
        // The swap must therefore show German first and French second.
        FastSave.getInstance().saveBoolean(MyApplication.FIRST_AUTO, false)
        FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, "fr")
        val a = open()
        a.binding!!.etInput.setText("bonjour")
        a.binding!!.etOutput.setText("[de] bonjour")
        a.binding!!.imgChangeLang.performClick()
        waitFor(Duration.ofMillis(100)) { a.binding!!.txtSecondLang.text == "French" }
        assertEquals("German", a.binding!!.txtFirstLang.text)
        assertEquals("French", a.binding!!.txtSecondLang.text)
        // The swap must also move the output text into the input field and save de as the first
        // language code.
        assertEquals("[de] bonjour", a.binding!!.etInput.text.toString())
        assertEquals("de", FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, ""))
    }

    @Test
    fun languagePickersOpenTheirSlots() {
        val a = open()
        a.binding!!.relFirstLang.performClick()
        assertEquals(LanguageActivity::class.java.name, next(a)!!.component!!.className)
        // The click must record which slot is being picked in the static selected_lang_pos: 1 for
        // the first language, 2 for the second.
        assertEquals(1, MyApplication.selected_lang_pos)
        a.binding!!.relSecondLang.performClick()
        assertEquals(LanguageActivity::class.java.name, next(a)!!.component!!.className)
        assertEquals(2, MyApplication.selected_lang_pos)
    }

    @Test
    fun offlineToggleSendsUnpaidUserToPrem() {
        val a = open()
        // With no purchase saved, the offline toggle must open PremActivity and leave offline
        // translation off.
        a.binding!!.offline.performClick()
        assertEquals(PremActivity::class.java.name, next(a)!!.component!!.className)
        assertTrue(!a.isOfflineTranslate())
    }

    @Test
    fun parserReadsReplyAndFailsQuietly() {
        // The expected result joins the sentence trans parts, adds a blank line and ###dict, then
        // puts each term on its own line and leaves out the part of speech: "Hallo
        // Welt\n\n###dictGruß\nHallo\ngrüßen".
        val reply = """{"sentences":[{"trans":"Hallo ","orig":"Hello "},{"trans":"Welt","orig":"world"}],
            "dict":[{"pos":"noun","terms":["Gruß","Hallo"]},{"pos":"verb","terms":["grüßen"]}]}"""
        assertEquals("Hallo Welt\n\n###dictGruß\nHallo\ngrüßen", LangJsonParser.parse(reply))
        assertEquals("Hallo", LangJsonParser.parse("""{"sentences":[{"trans":"Hallo"}]}"""))
        // A reply that is not JSON must give an empty string rather than throw.
        assertEquals("", LangJsonParser.parse("<html>busy</html>"))
        assertEquals("", LangJsonParser.translateText(" ", "en", "de"))
        // An address that cannot be reached must also give an empty result rather than an
        // exception.
        System.setProperty(LangJsonParser.URL_PROPERTY, "http://127.0.0.1:1")
        assertEquals("", LangJsonParser.translateText("Hello world", "auto", "de"))
    }
}
