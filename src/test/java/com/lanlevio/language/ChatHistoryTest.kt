/*
 * Drives the conversation screen, the history screen and the text translator under Robolectric.
 * Speech recognition is answered by hand, and translations come from a local server whose replies
 * put the target code in brackets before the text, as in "[de] good morning". Each test puts
 * English on the left and German on the right through FastSave, makes both languages available to
 * the shadow speech engine, and points LangJsonParser at the server before any activity is built.
 * Helpers turn a mic click into a recognizer result, read bubbles and history rows back as (text,
 * translation) pairs, and work a history row's popup menu.
 */
package com.lanlevio.language

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.appizona.yehiahd.fastsave.FastSave
import com.lanlevio.language.activity.ChatActivity
import com.lanlevio.language.activity.HistoryActivity
import com.lanlevio.language.activity.LanguageActivity
import com.lanlevio.language.activity.TranslatorActivity
import com.lanlevio.language.history.DialogSaveChat
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.LangJsonParser
import com.lanlevio.language.trans.SpeechTranslatorUtil
import com.lanlevio.language.translator.free.speak.translate.database.HistoryDataHelper
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData
import com.lanlevio.language.translator.free.speak.translate.database.data.TranslateData
import com.lanlevio.standin.translateservice.TranslateServiceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest {
    /**
     * Read through a getter on every use rather than cached, because Robolectric gives each test a
     * new application object.
     */
    private val app get() = MyApplication.instance
    /**
     * JUnit builds a new instance of this class for every test, so each test starts its own server
     * here and stops it in tearDown.
     */
    private val server = TranslateServiceStandIn.start(0)

    @Before
    fun setUp() {
        // Sends translation requests to this test's server; it is set before any activity is
        // built.
        System.setProperty(LangJsonParser.URL_PROPERTY, server.baseUrl())
        // Left English, right German: every expected text below follows from this pair. A left
        // turn is translated to "[de] …" and a right turn to "[en] …".
        FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, "en")
        FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, "de")
        // Marks both locales as available to the shadow speech engine, so the engine can be
        // switched to either language; the first test checks this through currentLanguage.
        ShadowTextToSpeech.addLanguageAvailability(Locale("en"))
        ShadowTextToSpeech.addLanguageAvailability(Locale("de"))
        // lifecycle 2.3 keeps the first Application in a static factory; each test's app is a new process.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
    }

    @After
    fun tearDown() {
        // Each test instance started its own server, so each one is stopped here.
        server.stop()
        // Koin keeps its context in a global, and starting it twice fails; stopping it lets the
        // next test's application start Koin again.
        org.koin.core.context.stopKoin()
    }

    /** The engine reports ready, as a device's does once it has started. */
    private fun engine(util: SpeechTranslatorUtil): ShadowTextToSpeech =
        shadowOf(ReflectionHelpers.getField<TextToSpeech>(util, "TTS"))
            .also { it.onInitListener.onInit(TextToSpeech.SUCCESS) }

    /** The recognizer answers the mic's request with one phrase. */
    private fun speak(chat: ChatActivity, mic: View, phrase: String) {
        // The click has to start the recognizer for a result; the shadow activity records that
        // request so it can be read back on the next line.
        mic.performClick()
        val request = shadowOf(chat).nextStartedActivityForResult
        // Checks that the mic asked for speech recognition and not for some other screen.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        // The result carries exactly one recognized phrase in EXTRA_RESULTS.
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(phrase))
        // Delivers RESULT_OK for the same intent the activity started, so the activity's result
        // handling runs as it would after a real recognizer.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, result)
    }

    /**
     * Looks only at the children the RecyclerView has attached, so rows scrolled out of view are
     * not seen. Children without the text view are skipped, and each kept row becomes a pair; for
     * example, a left turn gives ("good morning", "[de] good morning").
     */
    private fun rows(list: RecyclerView, textId: Int, translationId: Int) = (0 until list.childCount)
        .map { list.getChildAt(it) }
        .filter { it.findViewById<TextView>(textId) != null }
        .map { it.findViewById<TextView>(textId).text.toString() to it.findViewById<TextView>(translationId).text.toString() }

    /**
     * Left and right bubbles both keep the recognized text in R.id.title and the translation in
     * R.id.text, so one reader covers both layouts.
     */
    private fun bubbles(chat: ChatActivity) = rows(chat.binding.rv, R.id.title, R.id.text)

    /**
     * History rows keep the input in item_input and the result in item_result, in the same pair
     * shape, so they compare against plain lists.
     */
    private fun historyRows(list: RecyclerView) = rows(list, R.id.item_input, R.id.item_result)

    /**
     * first throws NoSuchElementException when no history row is attached, so callers must wait
     * for the list to fill before calling this.
     */
    private fun firstRow(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.item_input) != null }

    /** Opens the first history row's menu (pop_item) and picks one of its items. */
    private fun pickFromRowMenu(list: RecyclerView, item: Int) {
        // The menu opens from the row's deleteIcon; nothing is deleted until the menu's delete
        // item is picked.
        firstRow(list).findViewById<View>(R.id.deleteIcon).performClick()
        // If the click opened no popup, the next line fails.
        val menu = shadowOf(app).latestPopupWindow
        assertTrue(menu.isShowing)
        menu.contentView.findViewById<View>(item).performClick()
        // Picking an item must also dismiss the menu, so the next call works on a popup it opened
        // itself and not on this one.
        assertFalse(menu.isShowing)
    }

    /**
     * Produces one left turn (English to German) and one right turn (German to English). The
     * helper waits after each turn, so the second phrase is spoken only once the first bubble is
     * shown.
     */
    private fun chatWithTwoTurns(): ChatActivity {
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        speak(chat, chat.binding.leftMic, "good morning")
        waitFor(Duration.ofMillis(100)) { bubbles(chat).size == 1 }
        speak(chat, chat.binding.rightMic, "guten tag")
        waitFor(Duration.ofMillis(100)) { bubbles(chat).size == 2 }
        return chat
    }

    @Test
    fun recognizedPhrasesBecomeSpokenLeftAndRightBubblesThatReplayAndClear() {
        // The controller is kept so that the activity can be destroyed at the end and the engines'
        // shutdown checked.
        val controller = Robolectric.buildActivity(ChatActivity::class.java).setup()
        val chat = controller.get()
        // engine also reports onInit(SUCCESS), so the activity's speech engine counts as ready
        // before the first phrase arrives.
        val voice = engine(chat.translator)
        speak(chat, chat.binding.leftMic, "good morning")
        waitFor(Duration.ofMillis(100)) { bubbles(chat).size == 1 }
        // A left turn is read aloud in the right-hand language: the German translation, with the
        // engine switched to "de".
        assertEquals("[de] good morning", voice.lastSpokenText)
        assertEquals("de", voice.currentLanguage.language)
        speak(chat, chat.binding.rightMic, "guten tag")
        waitFor(Duration.ofMillis(100)) { bubbles(chat).size == 2 }
        // A right turn switches the same engine back to English for its reply.
        assertEquals("[en] guten tag", voice.lastSpokenText)
        assertEquals("en", voice.currentLanguage.language)

        // Bubbles follow the order of the turns, each pairing the recognized phrase with its
        // translation.
        assertEquals(listOf("good morning" to "[de] good morning", "guten tag" to "[en] guten tag"), bubbles(chat))
        // View types are layout ids: a left turn uses rv_item_chat and a right turn uses
        // rv_item_chat_right.
        assertEquals(R.layout.rv_item_chat, chat.rvAdapterChat.getItemViewType(0))
        assertEquals(R.layout.rv_item_chat_right, chat.rvAdapterChat.getItemViewType(1))

        // The adapter owns a second speech engine for replays, separate from the activity's, so it
        // is readied on its own.
        val replay = engine(chat.rvAdapterChat.translator)
        // Tapping the first bubble's soundIcon speaks its translation again, not the recognized
        // text.
        chat.binding.rv.getChildAt(0).findViewById<View>(R.id.soundIcon).performClick()
        assertEquals("[de] good morning", replay.lastSpokenText)

        chat.binding.clearIcon.performClick()
        waitFor(Duration.ofMillis(100)) { bubbles(chat).isEmpty() }
        // The adapter's backing list is emptied as well as the views, so a later save sees no
        // turns.
        assertTrue(chat.rvAdapterChat.item.isEmpty())

        // closing the screen releases both speech engines
        controller.destroy()
        assertTrue(voice.isShutdown && replay.isShutdown)
    }

    @Test
    fun savedConversationIsListedInHistoryOpensWithBothBubblesAndDeletes() {
        // The save dialog stores the two turns under the typed name, and the "Saved" toast
        // confirms the write.
        val chat = chatWithTwoTurns()
        chat.binding.btnSave.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DialogSaveChat
        dialog.findViewById<EditText>(R.id.nameInput).setText("Trip")
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor(Duration.ofMillis(100)) { ShadowToast.getTextOfLatestToast() == "Saved" }

        // A fresh HistoryActivity has to read the chat back from storage, because it shares no
        // memory with the chat screen.
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_historylist)
        // The Text tab opens first, and there is no text history yet.
        waitFor(Duration.ofMillis(100)) { history.findViewById<View>(R.id.txt_empty).visibility == View.VISIBLE }
        // Saved conversations are listed by name on the conversation tab.
        history.findViewById<View>(R.id.btn_conversation).performClick()
        waitFor(Duration.ofMillis(100)) { historyRows(list).map { it.first } == listOf("Trip") }
        assertEquals(View.GONE, history.findViewById<View>(R.id.txt_empty).visibility)

        // Tapping a row starts ChatActivity with an intent that carries the saved chat; the
        // reopened screen is built from that same intent.
        firstRow(list).performClick()
        val open = shadowOf(history).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, open.component!!.className)
        val reopened = Robolectric.buildActivity(ChatActivity::class.java, open).setup().get()
        waitFor(Duration.ofMillis(100)) { bubbles(reopened).size == 2 }
        // The reopened chat shows the same pairs, in the same order, as the chat that was saved.
        assertEquals(bubbles(chat), bubbles(reopened))

        // The third menu item deletes the row, and the delete reaches storage: the name "Trip" is
        // free again afterwards.
        pickFromRowMenu(list, R.id.clickItem3)
        waitFor(Duration.ofMillis(100)) { historyRows(list).isEmpty() }
        assertFalse(HistoryDataHelper(app).chatWithNameAlreadyExists("Trip"))
    }

    @Test
    fun translatedTextIsListedInTextTabAndItsRowMenuCopiesSharesAndDeletesIt() {
        val translator = Robolectric.buildActivity(TranslatorActivity::class.java).setup().get()
        // binding is nullable on this activity, hence the !!.
        translator.binding!!.etInput.setText("see you soon")
        // ivConvert sends the typed text for translation into German.
        translator.binding!!.ivConvert.performClick()
        // Text history is stored in the "mPref" preferences under the key "History", so the test
        // reads the stored string directly.
        val stored = app.getSharedPreferences("mPref", Context.MODE_PRIVATE)
        // Waits until the translation is in the stored string, which shows it was saved and not
        // only shown.
        waitFor(Duration.ofMillis(100)) { stored.getString("History", "")!!.contains("[de] see you soon") }

        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_historylist)
        waitFor(Duration.ofMillis(100)) { historyRows(list) == listOf("see you soon" to "[de] see you soon") }

        // The first menu item copies the translation, not the input, to the clipboard.
        pickFromRowMenu(list, R.id.clickItem1)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("[de] see you soon", clipboard.primaryClip!!.getItemAt(0).text)
        // The second item shares the text through a chooser; the wrapped intent carries the
        // translation as EXTRA_TEXT.
        pickFromRowMenu(list, R.id.clickItem2)
        val chooser = shadowOf(history).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("[de] see you soon", share.getStringExtra(Intent.EXTRA_TEXT))

        // The third item deletes the entry.
        pickFromRowMenu(list, R.id.clickItem3)
        waitFor(Duration.ofMillis(100)) { historyRows(list).isEmpty() }
        // Once the only entry is deleted, the stored value is the empty JSON array "[]" rather
        // than a removed key.
        assertEquals("[]", stored.getString("History", null))
    }

    @Test
    fun saveRefusesAnEmptyChatAndTheDialogRefusesABlankOrTakenName() {
        // A chat named "Trip" is saved first, so that name is already taken when the dialog is
        // tested.
        val taken = listOf(TranslateData.LeftData(0, "hi", "hallo"))
        HistoryDataHelper(app).saveChat(ConversationTranslateData(name = "Trip", date = 1L, listTranslateData = taken, fromLang = "en", toLang = "de"))
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        // A save with no turns shows a toast and opens no dialog.
        chat.binding.btnSave.performClick()
        assertEquals("Conversation is empty", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        // Collects every name the dialog hands to its callback, so a rejected name that got
        // through would show up here.
        val accepted = mutableListOf<String>()
        val dialog = DialogSaveChat(chat) { accepted += it }
        dialog.show()
        // A blank name and a taken name both get the same toast and leave the dialog open; "  "
        // shows that whitespace alone counts as blank.
        for (name in listOf("  ", "Trip")) {
            dialog.findViewById<EditText>(R.id.nameInput).setText(name)
            dialog.findViewById<View>(R.id.btnSubmit).performClick()
            assertEquals("Incorrect name", ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
        }
        // "Trip 2" only starts with the taken name, so it is accepted.
        dialog.findViewById<EditText>(R.id.nameInput).setText("Trip 2")
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        // The callback ran exactly once, with the accepted name, and the dialog closed itself.
        assertEquals(listOf("Trip 2"), accepted)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun languagePickersSwapAndAutoSpeakToggle() {
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        // language_name and language_code are parallel arrays: the index of a code in one array
        // gives its display name in the other.
        val names = app.resources.getStringArray(R.array.language_name)
        val codes = app.resources.getStringArray(R.array.language_code).toList()
        // Each picker opens LanguageActivity and records which side is being set in
        // selected_lang_pos: 1 for the left side, 2 for the right.
        chat.binding.leftSelect.performClick()
        assertEquals(LanguageActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        assertEquals(1, MyApplication.selected_lang_pos)
        chat.binding.rightSelect.performClick()
        assertEquals(LanguageActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        assertEquals(2, MyApplication.selected_lang_pos)

        // The swap exchanges the stored codes, so en/de becomes de/en, and relabels both sides
        // from the arrays.
        chat.binding.imgChangeLang.performClick()
        assertEquals("de", FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, ""))
        assertEquals("en", FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, ""))
        assertEquals(names[codes.indexOf("de")], chat.binding.firstLang.text.toString())
        assertEquals(names[codes.indexOf("en")], chat.binding.secondLand1.text.toString())

        // With auto-speak off the mics start no recognizer; turning it on again restores them.
        chat.binding.authSp.performClick()
        // Nothing at all is started: nextStartedActivity is null.
        chat.binding.leftMic.performClick()
        assertNull(shadowOf(chat).nextStartedActivity)
        // A second tap turns auto-speak back on.
        chat.binding.authSp.performClick()
        chat.binding.leftMic.performClick()
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(chat).nextStartedActivity.action)
    }
}
