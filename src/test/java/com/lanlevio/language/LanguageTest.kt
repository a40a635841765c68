/*
 * Tests the language picker screen in Robolectric: picking a target language, narrowing the list
 * by search, downloading and deleting translation models by tapping a row's check, and listing
 * only downloaded languages in offline mode. Each test sets the static picker slot, builds the
 * activity and drains the main looper before it asserts. Model state is shared between the picker
 * and OfflineTranslate, so a model downloaded or deleted through one shows up in the other. The
 * test-local helpers find rows by language name or code in the activity's current list.
 */
package com.lanlevio.language

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.appizona.yehiahd.fastsave.FastSave
import com.lanlevio.language.activity.LanguageActivity
import com.lanlevio.language.activity.TranslatorActivity
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.utils.OfflineTranslate
import com.lanlevio.language.utils.RemoteModelStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    /**
     * The cast fails at construction if the test application is not MyApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as MyApplication

    @After
    fun tearDown() {
        // Stops the Koin context so the next test's application can start its own without clashing
        // with a global one still running.
        org.koin.core.context.stopKoin()
    }

    private fun idle() {
        // Five passes of 100 ms move the main clock 500 ms ahead, so tasks posted with short
        // delays also run, not only those already due.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    private fun open(slot: Int, intent: Intent? = null): LanguageActivity {
        // The static slot must be set before the activity is built, because the picker reads it
        // while it starts; slot 2 stores the pick as the second language code.
        MyApplication.selected_lang_pos = slot
        val a = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        idle()
        return a
    }

    private val LanguageActivity.rvAll get() = findViewById<RecyclerView>(R.id.rvAll)

    /** The on-screen row showing name in the full list. */
    private fun LanguageActivity.row(name: String): RecyclerView.ViewHolder {
        val rv = rvAll
        // A missing name gives -1, so no view holder is found and the !! fails the test.
        val position = dataClassArrayList.indexOfFirst { it.mLang == name }
        rv.scrollToPosition(position)
        idle()
        return rv.findViewHolderForAdapterPosition(position)!!
    }

    /**
     * Throws NoSuchElementException when the code is not in the current, possibly filtered, list.
     */
    private fun LanguageActivity.status(code: String) = dataClassArrayList.first { it.mLangCode == code }.status

    @Test
    fun pickedTargetLanguageShowsOnTranslator() {
        // French is downloaded first, so its row exists when the picker opens.
        OfflineTranslate().downloadLanguageModel(app, "fr") {}
        val translator = Robolectric.buildActivity(TranslatorActivity::class.java).setup()
        translator.get().binding!!.relSecondLang.performClick()
        idle()
        // The picker is built from the intent the translator started, as a real tap would open it.
        val picker = open(2, shadowOf(translator.get()).nextStartedActivity)
        picker.row("French").itemView.performClick()
        assertEquals("fr", FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, ""))
        // The pause and resume cycle makes the translator read the stored pick again and show it
        // in its label.
        translator.pause().resume()
        assertEquals("French", translator.get().binding!!.txtSecondLang.text)
        // the pick is listed as recent, showing its model's current state
        OfflineTranslate().deleteLanguageModel(app, "fr") {}
        assertEquals(RemoteModelStatus.ABSENT, open(2).dataList.single { it.mLangCode == "fr" }.status)
    }

    @Test
    fun searchNarrowsTheList() {
        val a = open(1)
        // Slot 1 lists 20 languages before any filtering.
        assertEquals(20, a.rvAll.adapter!!.itemCount)
        // Passing false changes the query without submitting it; the list is filtered on text
        // change alone.
        a.findViewById<SearchView>(R.id.etSearch).setQuery("ger", false)
        assertEquals(listOf("German"), a.dataClassArrayList.map { it.mLang })
        assertEquals(1, a.rvAll.adapter!!.itemCount)
    }

    @Test
    fun tapDownloadsModelThenTapDeletesIt() {
        var a = open(2)
        assertEquals(RemoteModelStatus.ABSENT, a.status("de"))
        a.row("German").itemView.findViewById<android.view.View>(R.id.langCheck).performClick()
        // a search typed while the download runs leaves it marking German
        a.findViewById<SearchView>(R.id.etSearch).setQuery("fre", false)
        idle()
        a.findViewById<SearchView>(R.id.etSearch).setQuery("", false)
        assertEquals(RemoteModelStatus.DOWNLOADED, a.status("de"))
        assertEquals(RemoteModelStatus.ABSENT, a.status("fr"))
        // A fresh activity shows that the download outlives the screen, and German is now listed
        // first.
        a.finish()
        a = open(2)
        assertEquals(RemoteModelStatus.DOWNLOADED, a.status("de"))
        assertEquals("de", a.dataClassArrayList[0].mLangCode)
        a.row("German").itemView.findViewById<android.view.View>(R.id.langCheck).performClick()
        idle()
        assertEquals(RemoteModelStatus.ABSENT, a.status("de"))
        var downloaded: List<String>? = null
        // The list arrives through a callback, so idle runs it before the assertion; if it never
        // arrived, downloaded stays null and the !! fails.
        OfflineTranslate().getDownloadedLanguagesList(object : OfflineTranslate.OnDownloadedLanguagesListListener {
            override fun onSuccess(downloadedLanguages: List<String>) { downloaded = downloadedLanguages }
        })
        idle()
        assertFalse(downloaded!!.contains("de"))
    }

    @Test
    fun offlineModeListsOnlyDownloadedLanguages() {
        listOf("fr", "ja").forEach { OfflineTranslate().downloadLanguageModel(app, it) {} }
        // commit writes at once, so the activity sees offline mode when it is built on the next
        // line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("offline", true).commit()
        val a = open(2)
        assertEquals(setOf("fr", "ja"), a.dataClassArrayList.map { it.mLangCode }.toSet())
        assertEquals(2, a.rvAll.adapter!!.itemCount)
    }
}
