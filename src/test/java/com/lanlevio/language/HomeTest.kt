/*
 * Walks the home screen the way a user reaches it from SplashActivity: its buttons, drawer rows,
 * language and dark-mode choices, the overlay switch, the offline model list, and the paywall and
 * rating prompts. Screens are checked through the intents that the application shadow records.
 * nextStarted waits for the next recorded intent, and drainStarts throws away those left from the
 * splash handover, so each check sees only what its own click started. Koin is stopped after each
 * test.
 */
package com.lanlevio.language

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import com.lanlevio.language.activity.ActivityPhraseBook
import com.lanlevio.language.activity.HistoryActivity
import com.lanlevio.language.activity.HomeActivity
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.activity.SendMailActivity
import com.lanlevio.language.activity.SplashActivity
import com.lanlevio.language.activity.TranslatorActivity
import com.lanlevio.language.activity.WebActivity
import com.lanlevio.language.floating_translate.TranslateService
import com.lanlevio.language.learning.LearningActivity
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.lanlevio.language.translator.free.speak.translate.purchase_module.UpdatePurchaseStatusUseCase
import com.lanlevio.language.utils.other.DarkLightTheme
import com.willy.ratingbar.ScaleRatingBar
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val app get() = MyApplication.instance

    @After
    fun tearDown() = org.koin.core.context.stopKoin()

    /** Waits for the next started activity and returns its intent, skipping none. */
    private fun nextStarted(): Intent {
        // Each read takes an intent off the queue, so the one found inside the wait is kept here;
        // reading again would return the one after it.
        var intent: Intent? = null
        waitFor(Duration.ofMillis(100)) { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    private fun <T : Activity> start(intent: Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** HomeActivity as the launcher reaches it: SplashActivity hands over after its ad. */
    private fun homeFromSplash(): HomeActivity {
        // setup runs the splash through create, start and resume; by then it has started
        // HomeActivity and is finishing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = nextStarted()
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        assertTrue(splash.isFinishing)
        // The home activity is built from the splash's own intent, so any extras it carries reach
        // home.
        return start(intent, HomeActivity::class.java).also { drainStarts() }
    }

    private fun drainStarts() {
        // Idling first lets posted work start its activities before the queue is emptied.
        shadowOf(Looper.getMainLooper()).idle()
        // Each call removes one intent, and the loop stops at the first null.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** DrawerLayout slides only while it is drawn, so draw the screen before looking. */
    private fun drawerOpen(home: HomeActivity): Boolean {
        val root = home.window.decorView
        // The bitmap is at least 1 by 1, because createBitmap rejects a zero width or height,
        // which a window not yet laid out would have.
        root.draw(Canvas(Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)))
        return home.binding.drawL.isDrawerOpen(GravityCompat.START)
    }

    /**
     * Drawer rows live in the navigation view's first header view, not in its menu.
     */
    private fun row(home: HomeActivity, id: Int): View = home.binding.navView.getHeaderView(0).findViewById(id)

    /**
     * Runs the click, then returns the class name of the activity it started, or null if the
     * intent names no component.
     */
    private fun startedClass(click: () -> Unit): String? {
        click()
        return nextStarted().component?.className
    }

    @Test
    fun splashPushesTheTranslateShortcutAndHomeButtonsReachTheirScreens() {
        val home = homeFromSplash()
        // These are the shortcuts the app pushed during the splash.
        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // an unpaid user gets the translate shortcut only
        assertEquals(listOf(TranslatorActivity::class.java.name), shortcuts.map { it.intent?.component?.className })

        val b = home.binding
        assertEquals(TranslatorActivity::class.java.name, startedClass { b.translateButton.performClick() })
        assertEquals(LearningActivity::class.java.name, startedClass { b.learningButton.performClick() })
        assertEquals(WebActivity::class.java.name, startedClass { b.documentButton.performClick() })
        assertEquals(ActivityPhraseBook::class.java.name, startedClass { b.phraseButton.performClick() })
        assertEquals(HistoryActivity::class.java.name, startedClass { b.historyButton.performClick() })
        // The settings button opens the drawer instead of starting a screen.
        b.goToSettingsButton.performClick()
        waitFor(Duration.ofMillis(100)) { drawerOpen(home) }
    }

    @Test
    fun drawerRowsReachTheirScreensDialogsAndLinks() {
        val home = homeFromSplash()
        assertEquals(SendMailActivity::class.java.name, startedClass { row(home, R.id.item2).performClick() })
        assertEquals(PremActivity::class.java.name, startedClass { row(home, R.id.item7).performClick() })

        // Share row: a chooser wrapping a text intent whose text ends with the app's store details
        // path.
        row(home, R.id.item4).performClick()
        val share = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.endsWith("details?id=com.lanlevio.language"))

        // The privacy and more-apps rows open links, with the URLs from string resources as data.
        row(home, R.id.item5).performClick()
        assertEquals(home.getString(R.string.privacy_policy_url), nextStarted().dataString)
        row(home, R.id.item6).performClick()
        assertEquals(home.getString(R.string.more_apps_url), nextStarted().dataString)

        // rate row: five stars send the user to the store, and home stays open
        row(home, R.id.item3).performClick()
        waitFor(Duration.ofMillis(100)) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Index 4 is the bar's fifth child, the fifth star.
        dialog.findViewById<ScaleRatingBar>(R.id.simpleRatingBar).getChildAt(4).performClick()
        // rateus submits the chosen rating.
        dialog.findViewById<LinearLayout>(R.id.rateus).performClick()
        assertEquals("market://details?id=com.lanlevio.language", nextStarted().dataString)
        assertFalse(home.isFinishing)

        // restore only closes the drawer
        home.binding.drawL.openDrawer(GravityCompat.START)
        waitFor(Duration.ofMillis(100)) { drawerOpen(home) }
        // The restore row is checked with the drawer open, so its only visible effect is the
        // drawer closing.
        row(home, R.id.item8).performClick()
        waitFor(Duration.ofMillis(100)) { !drawerOpen(home) }
    }

    @Test
    fun languageRowChoiceIsAppliedOnTheNextScreen() {
        val home = homeFromSplash()
        // The language row shows a DialogFragment tagged "Dialog"; its list is read from the
        // AlertDialog inside.
        row(home, R.id.item1).performClick()
        waitFor(Duration.ofMillis(100)) { home.supportFragmentManager.findFragmentByTag("Dialog") != null }
        val list = ((home.supportFragmentManager.findFragmentByTag("Dialog") as DialogFragment).dialog as AlertDialog).listView
        waitFor(Duration.ofMillis(100)) { list.adapter != null }
        // The item view comes from the list's own adapter, so the click carries a real view with
        // position 1 and id 1.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L) // Deutsch

        row(home, R.id.item2).performClick()
        // The choice shows in the resources of the next activity started, here SendMailActivity.
        val next = start(nextStarted(), SendMailActivity::class.java)
        assertEquals("de", next.resources.configuration.locale.language)

        // traditional Chinese is applied as such, on home as on the other screens
        app.getSharedPreferences("Locale", Context.MODE_PRIVATE).edit().putString("current_locale", "zh-tw").commit()
        // The stored tag "zh-tw" has to come out as Locale.TAIWAN, zh_TW with its country, and not
        // as plain Chinese.
        val homeAgain = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(Locale.TAIWAN, homeAgain.resources.configuration.locale)
        val mail = Robolectric.buildActivity(SendMailActivity::class.java).setup().get()
        assertEquals(Locale.TAIWAN, mail.resources.configuration.locale)
    }

    @Test
    fun offlineRowListsModelsThatDownloadAndDelete() {
        val home = homeFromSplash()
        // The offline row shows a fragment tagged "OfflineDialog"; its view exists only once the
        // fragment is created, so the wait checks for the view.
        row(home, R.id.item11).performClick()
        waitFor(Duration.ofMillis(100)) { home.supportFragmentManager.findFragmentByTag("OfflineDialog")?.view != null }
        val rows = home.supportFragmentManager.findFragmentByTag("OfflineDialog")!!.requireView()
            .findViewById<LinearLayout>(R.id.offlineList)
        // There is one row for each entry of offline_language_code, with English first.
        waitFor(Duration.ofMillis(100)) { rows.childCount == home.resources.getStringArray(R.array.offline_language_code).size }
        val english = rows.getChildAt(0)
        assertEquals("English", english.findViewById<TextView>(R.id.text).text.toString())

        // The check icon toggles: the first tap downloads the English model, and the second tap
        // deletes it.
        english.findViewById<ImageView>(R.id.langCheck).performClick()
        waitFor(Duration.ofMillis(100)) { downloaded() == listOf("en") }
        english.findViewById<ImageView>(R.id.langCheck).performClick()
        waitFor(Duration.ofMillis(100)) { downloaded().isEmpty() }
    }

    /**
     * Asks OfflineTranslate for the downloaded model codes and waits for its listener to answer.
     * It returns the list, which is empty when no model is downloaded.
     */
    private fun downloaded(): List<String> {
        var codes: List<String>? = null
        com.lanlevio.language.utils.OfflineTranslate().getDownloadedLanguagesList(
            object : com.lanlevio.language.utils.OfflineTranslate.OnDownloadedLanguagesListListener {
                override fun onSuccess(downloadedLanguages: List<String>) { codes = downloadedLanguages }
            })
        waitFor(Duration.ofMillis(100)) { codes != null }
        return codes!!
    }

    @Test
    fun darkModeRowSwitchesTheModeAndKeepsItForTheNextStart() {
        // AppCompat recreates every activity in its static set on a night-mode change, those that
        // earlier tests in this JVM left behind too: keep only this test's
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.let { (it.get(null) as MutableCollection<*>).clear() }
        val home = homeFromSplash()
        // The dark-mode row switches the default night mode to MODE_NIGHT_YES.
        row(home, R.id.item9).performClick()
        waitFor(Duration.ofMillis(100)) { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }

        // the next start re-applies the saved choice, and home offers the way back to day
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // The mode is reset by hand, so getMode can be shown to return the saved choice rather
        // than the current one.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, DarkLightTheme.getMode(app))
        // A new home screen reads the saved mode and labels the row light_mode, the way back to
        // day.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val label = again.binding.navView.getHeaderView(0).findViewById<TextView>(R.id.textView57)
        assertEquals(again.getString(R.string.light_mode), label.text.toString())
    }

    @Test
    fun overlaySwitchAsksForThePermissionAndGrantedStartsTheService() {
        // Without the overlay permission, the switch has to send the user to the permission
        // settings first.
        ShadowSettings.setCanDrawOverlays(false)
        val home = homeFromSplash()
        // isPressed is cleared after the click, so the switch is not left pressed.
        home.findViewById<SwitchCompat>(R.id.switch_widget)!!.apply { isPressed = true; performClick(); isPressed = false }
        val ask = nextStarted()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.action)

        ShadowSettings.setCanDrawOverlays(true)
        // Coming back from settings with the permission now granted starts TranslateService and
        // stores overlay on.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null)
        waitFor(Duration.ofMillis(100)) { shadowOf(app).peekNextStartedService()?.component?.className == TranslateService::class.java.name }
        val settings = app.getKoin().get<AppDatabase>().settingsDao()
        waitFor(Duration.ofMillis(100)) { runBlocking { settings.getSettings() }?.overlay == true }
    }

    @Test
    fun unpaidUserSeesThePaywallOnEverySecondStartAndFirstBackAsksForARating() {
        goOnline()
        homeFromSplash()
        // A second of main-looper time passes, and the first start still opens no paywall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // The second home start opens PremActivity.
        val second = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(PremActivity::class.java.name, nextStarted().component?.className)

        // the buy-premium row is there only while ads apply
        waitFor(Duration.ofMillis(100)) { row(second, R.id.item7).visibility == View.VISIBLE }
        // Recording a purchase hides the buy-premium row, which only shows while ads apply.
        app.getKoin().get<UpdatePurchaseStatusUseCase>().update(false)
        waitFor(Duration.ofMillis(100)) { row(second, R.id.item7).visibility == View.GONE }

        // the first back press is spent on the rate dialog; a low rating opens the feedback mail
        second.onBackPressed()
        // The rate dialog takes the first back press, so home stays open.
        waitFor(Duration.ofMillis(100)) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(second.isFinishing)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById<ScaleRatingBar>(R.id.simpleRatingBar))
        // Index 1 is the second star, a low rating.
        dialog.findViewById<ScaleRatingBar>(R.id.simpleRatingBar).getChildAt(1).performClick()
        dialog.findViewById<LinearLayout>(R.id.rateus).performClick()
        assertEquals(SendMailActivity::class.java.name, nextStarted().component?.className)
        // After the low rating is sent to the feedback mail screen, home finishes.
        waitFor(Duration.ofMillis(100)) { second.isFinishing }
    }
}
