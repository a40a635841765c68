/*
 * Drives the learning section through its navigation host: the menu, back navigation, the
 * 40-question level test, the verb cards pager and the ad switch after a change in purchase state.
 * The helpers always act on the nav host's primary fragment, so each click goes to whichever
 * screen is currently shown. Work that finishes off the main thread is awaited by polling, which
 * alternates real sleeps with advances of the main looper clock. Koin is stopped after each test
 * so the next application can start it again.
 */
package com.lanlevio.language

import android.app.AlertDialog
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanlevio.language.activity.HomeActivity
import com.lanlevio.language.learning.LearningActivity
import com.lanlevio.language.learning.common.LearningBaseFragment
import com.lanlevio.language.learning.content.home.LearningHomeFragment
import com.lanlevio.language.learning.content.level_of_english.LevelQuestionsFragment
import com.lanlevio.language.learning.content.level_of_english.QuestionsHelper
import com.lanlevio.language.learning.content.study_by_cards.CardsFragment
import com.lanlevio.language.translator.free.speak.translate.purchase_module.UpdatePurchaseStatusUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The 3000 dp tall screen lets the RecyclerViews lay out every row, so iterating their children
 * covers the whole list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class LearningTest {

    @After
    fun tearDown() = org.koin.core.context.stopKoin()

    /**
     * Runs only tasks already due; it does not move the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): LearningActivity =
        Robolectric.buildActivity(LearningActivity::class.java).setup().get().also { idle() }

    /** Ads may first load on Dispatchers.IO or wait out their timeout on the main clock. */
    private fun waitUntil(condition: () -> Boolean) {
        // At most 100 tries of 10 ms real sleep and 100 ms of looper time, about one second of
        // wall time and ten seconds of main clock, before the final assert reports failure.
        repeat(100) {
            if (condition()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(condition())
    }

    /**
     * The primary navigation fragment of the nav host is the screen currently shown; the !! fails
     * if none is.
     */
    private fun LearningActivity.current(): Fragment =
        supportFragmentManager.findFragmentById(R.id.learningNavHost)!!.childFragmentManager.primaryNavigationFragment!!

    private fun LearningActivity.click(id: Int) {
        current().requireView().findViewById<android.view.View>(id).performClick()
        idle()
    }

    /**
     * Positions count the non-text row at position 1, so 0 is Level of English, 3 is Study by
     * cards and 4 is Audiobooks.
     */
    private fun LearningActivity.menuRow(position: Int) {
        current().requireView().findViewById<RecyclerView>(R.id.menu)
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun LearningActivity.text(id: Int) =
        current().requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun learningOpensTheMenuAndBackReturnsHome() {
        val activity = open()
        val menu = activity.current().requireView().findViewById<RecyclerView>(R.id.menu)
        // Rows without itemText, such as the view type 2 row at position 1, drop out, leaving five
        // titles from six rows.
        val titles = (0 until menu.childCount).mapNotNull {
            menu.getChildAt(it).findViewById<TextView>(R.id.itemText)?.text?.toString()
        }
        assertEquals(listOf("Level of English", "Phrases", "Study by cards", "Audiobooks", "Teachers' method"), titles)
        // View type 2 marks the row at position 1 that has no title.
        assertEquals(2, menu.adapter!!.getItemViewType(1))

        // back from a sub-screen returns to the menu, also once the menu has been shown again
        repeat(2) {
            activity.menuRow(0)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertTrue(activity.current() is LearningHomeFragment)
        }
        // Going back from a sub-screen started no activity; only going back from the menu starts
        // HomeActivity.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Runs the level test from the menu, answering each question right or wrong, and confirms. */
    private fun levelFor(right: Boolean): String {
        val activity = open()
        activity.menuRow(0)
        activity.click(R.id.getStartedButton)
        waitUntil { activity.current() is LevelQuestionsFragment }
        val answers = listOf(R.id.answerA, R.id.answerB, R.id.answerC, R.id.answerD)
        QuestionsHelper.getQuestions().forEachIndexed { i, q ->
            assertEquals("question ${i + 1} of 40", activity.text(R.id.questionStatic))
            // right = true taps the correct answer; right = false taps the first wrong one.
            activity.click(answers[q.answers.indexOfFirst { it.isTrue == right }])
            // After the 40th answer (index 39) no next question appears, so the wait moves to the
            // result dialog.
            if (i < 39) waitUntil { activity.text(R.id.questionStatic) == "question ${i + 2} of 40" }
        }
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.result_btn).performClick()
        idle()
        return activity.text(R.id.levelCaption)
    }

    @Test
    fun levelTestShowsAdvancedForAllRightAndElementaryForNone() {
        val dull = QuestionsHelper.getQuestions().single { it.question.startsWith("He’s so") }
        assertEquals("boring … interested", dull.answers.single { it.isTrue }.text)
        assertEquals("Advanced", levelFor(right = true))
        assertEquals("Elementary", levelFor(right = false))
    }

    @Test
    fun verbCardsStepForwardAndBackAndReopenAtTheRememberedCard() {
        val activity = open()
        activity.menuRow(3)
        activity.click(R.id.btnVerbs)
        val pager = { activity.current().requireView().findViewById<ViewPager2>(R.id.viewpager2) }
        // A ViewPager2 holds its pages in an inner RecyclerView at child 0, so the shown page is
        // the holder at the current position.
        val shown = { (pager().getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager().currentItem)!!.itemView }
        assertTrue(activity.current() is CardsFragment)
        assertEquals(0, pager().currentItem)
        assertEquals("agree", shown().findViewById<TextView>(R.id.original).text.toString())
        assertEquals(activity.getString(R.string.agree), shown().findViewById<TextView>(R.id.translated).text.toString())

        // Two steps right reach position 2, which shows "be"; one step left returns to 1.
        activity.click(R.id.btnRight)
        activity.click(R.id.btnRight)
        assertEquals("be", shown().findViewById<TextView>(R.id.original).text.toString())
        activity.click(R.id.btnLeft)
        assertEquals(1, pager().currentItem)

        // The stored index is read before leaving, so the check holds for whatever value the
        // screen saved.
        val remembered = PreferenceManager.getDefaultSharedPreferences(activity).getInt("lastItemVerbs", 0)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.click(R.id.btnVerbs)
        assertEquals(remembered, pager().currentItem)
    }

    @Test
    fun purchaseStateWrittenUnderTheLevelPreviewKeepsTheMenuSwitchCurrent() {
        goOnline()
        val errors = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Every uncaught exception on any thread is recorded, so a crash on a background thread
        // fails the errors assertion instead of going unseen; finally restores the previous
        // handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        try {
            val activity = open()
            val ads = (activity.current() as LearningBaseFragment).adHelper.adEventLiveData
            waitFor(Duration.ofMillis(100)) { ads.value == true }
            activity.menuRow(0)
            var events = 0
            // observeForever delivers the current value at once, so events starts at 1 and only a
            // count above 1 shows a new event after the update.
            ads.observeForever { events++ }
            val purchase = KoinContextHandler.get().get<UpdatePurchaseStatusUseCase>()
            purchase.update(true)
            waitFor(Duration.ofMillis(100)) { events > 1 || errors.isNotEmpty() }
            assertEquals(listOf<Throwable>(), errors)

            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            // After going back to the menu, clearing the purchase must leave the menu's ad switch
            // disabled.
            purchase.update(false)
            waitFor(Duration.ofMillis(100)) { !activity.current().requireView().findViewById<android.view.View>(R.id.adSwitch).isEnabled }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun audiobooksShowsTheComingSoonDialog() {
        // Position 4 is Audiobooks, which opens a dialog instead of a new screen.
        open().menuRow(4)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Audiobooks", dialog.findViewById<TextView>(R.id.title).text.toString())
    }
}
