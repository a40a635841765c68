/*
 * Tests the phrase book: its category list, opening the Conversation category for a chosen
 * language pair, and reading a translation aloud with text to speech. Language codes are written
 * straight to FastSave before the phrases screen is built, and the phrases screen is built from
 * the intent the phrase book started. Static fields of MyApplication are reset after each test so
 * one test's picks don't leak into the next. A tall screen makes every row laid out, so visible
 * children are the full list.
 */
package com.lanlevio.language

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appizona.yehiahd.fastsave.FastSave
import com.lanlevio.language.activity.ActivityPhraseBook
import com.lanlevio.language.activity.LanguageActivity
import com.lanlevio.language.activity.PhrasesActivity
import com.lanlevio.language.share.MyApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The 3000 dp height lays out all 16 rows, which texts depends on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class PhraseBookTest {

    @After
    fun tearDown() {
        // These fields are static and would otherwise carry into the next test.
        MyApplication.selected_lang_pos = 0
        MyApplication.hide_auto_detect = false
        org.koin.core.context.stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads only laid-out children and skips rows without the given view, such as the ad row.
     */
    private fun texts(rv: RecyclerView, id: Int) =
        (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    private fun pickLanguages(first: String, second: String) {
        FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, first)
        FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, second)
    }

    /** Opens the Conversation category from the phrase book, as a tap on its row does. */
    private fun openConversation(): PhrasesActivity {
        val book = Robolectric.buildActivity(ActivityPhraseBook::class.java).setup().get()
        idle()
        // Row 0 is Conversation; the tap only starts an intent, which is read back and used to
        // build the phrases screen.
        book.findViewById<RecyclerView>(R.id.rv).getChildAt(0).performClick()
        val intent: Intent = shadowOf(book).nextStartedActivity
        val phrases = Robolectric.buildActivity(PhrasesActivity::class.java, intent).setup().get()
        idle()
        return phrases
    }

    @Test
    fun phraseBookListsTheFifteenCategoriesWithAnAdRow() {
        val book = Robolectric.buildActivity(ActivityPhraseBook::class.java).setup().get()
        idle()
        val rv = book.findViewById<RecyclerView>(R.id.rv)
        val titles = listOf(
            R.string.conversation_item, R.string.num_text, R.string.date__text, R.string.wk_text,
            R.string.mt_text, R.string.ht_text, R.string.cr_text, R.string.sg_text, R.string.tr_text,
            R.string.sv_text, R.string.rs_text, R.string.pm_text, R.string.str_text, R.string.clr_text,
            R.string.sck
        ).map { book.getString(it) }
        // 15 categories plus the ad row at position 1 make 16 items.
        assertEquals(16, rv.adapter!!.itemCount)
        assertEquals(2, rv.adapter!!.getItemViewType(1))
        assertEquals(titles, texts(rv, R.id.itemText))
    }

    @Test
    fun germanAndEnglishListPhrasesInGermanWithEnglishBeside() {
        val book = Robolectric.buildActivity(ActivityPhraseBook::class.java).setup().get()
        book.findViewById<android.view.View>(R.id.relFirstLang2).performClick()
        assertEquals(LanguageActivity::class.java.name, shadowOf(book).nextStartedActivity.component!!.className)
        // The first-language button sets picker slot 1 before it starts LanguageActivity.
        assertEquals(1, MyApplication.selected_lang_pos)

        // what LanguageActivity stores for the picks German (first) and English (second)
        pickLanguages("de", "en")
        val phrases = openConversation()
        val rv = phrases.findViewById<RecyclerView>(R.id.rv)
        assertEquals("Conversation", phrases.findViewById<TextView>(R.id.textView62).text.toString())
        // Phrases show in the first language with the second language beside them; the ad row at
        // position 1 adds no text.
        assertEquals(listOf("Hallo", "Wie geht es dir?", "Danke"), texts(rv, R.id.text))
        assertEquals(listOf("Hello", "How are you?", "Thank you"), texts(rv, R.id.translate))
        assertEquals(2, rv.adapter!!.getItemViewType(1))
    }

    @Test
    fun speakerReadsTheTranslationAloud() {
        pickLanguages("de", "en")
        val phrases = openConversation()
        // the engine reports ready, as a device's TTS service does
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)

        // The speaker on the first row speaks the translation in the second language, not the
        // German phrase.
        phrases.findViewById<RecyclerView>(R.id.rv).getChildAt(0).findViewById<TextView>(R.id.mic).performClick()
        assertEquals("Hello", shadowOf(tts).lastSpokenText)
    }
}
