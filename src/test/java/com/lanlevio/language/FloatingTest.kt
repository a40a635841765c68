/*
 * Exercises the floating translation window. HomeActivity's drawer switch starts TranslateService,
 * and the tests then drive the service's overlay through its binding. startService grants the
 * overlay permission, stores English and German as the pair, flips the switch, builds the service
 * from the intent that home started, lists it as running, and waits for the labels to fill.
 * ServiceVoiceActivity is tested on its own: it hands its recognized text to a CompletableDeferred
 * set on its companion.
 */
package com.lanlevio.language

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.appizona.yehiahd.fastsave.FastSave
import com.lanlevio.language.activity.HomeActivity
import com.lanlevio.language.floating_translate.GlobalEvents
import com.lanlevio.language.floating_translate.ServiceVoiceActivity
import com.lanlevio.language.floating_translate.TranslateService
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.LangJsonParser
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import com.lanlevio.standin.translateservice.TranslateServiceStandIn
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by startService, so a test that does not call startService must not use home or
     * flipDrawerSwitch.
     */
    private lateinit var home: HomeActivity

    private val server = TranslateServiceStandIn.start(0)

    @Before
    fun pointAtStandIn() {
        // Must be set before the service is built, so the window's translations go to this test's
        // server.
        System.setProperty(LangJsonParser.URL_PROPERTY, server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
        org.koin.core.context.stopKoin()
    }

    /**
     * Advances the main looper by 500 ms, so work it posted for collapsing and expanding has run
     * before visibility is checked.
     */
    private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun flipDrawerSwitch() {
        // isPressed is set before the click, as during a real touch, so the switch handles the
        // click as the user's.
        home.findViewById<SwitchCompat>(R.id.switch_widget).apply { isPressed = true; performClick() }
    }

    /** Turns the drawer switch on, with the overlay permission granted, and runs the service it starts. */
    private fun startService(): ServiceController<TranslateService> {
        // With the overlay permission already granted, the switch starts the service directly
        // instead of opening the permission settings.
        ShadowSettings.setCanDrawOverlays(true)
        FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, "en")
        FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, "de")
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        flipDrawerSwitch()
        // peek leaves the intent in the queue, so the next line can still take it.
        waitFor { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        assertEquals(TranslateService::class.java.name, intent.component?.className)
        // Builds the service from the very intent home started, with no flags and start id 1.
        val controller = Robolectric.buildService(TranslateService::class.java, intent).create().startCommand(0, 1)
        // The device now lists the service as running.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = intent.component!! })
        )
        // The second-language label is filled only once the service has set up its languages.
        waitFor { controller.get().binding.topSecondLang.text.isNotEmpty() }
        return controller
    }

    private fun tap(view: View) {
        // Both events share one time stamp and position (0, 0), so they form a tap with no
        // movement. Unlike performClick, raw events also reach an OnTouchListener.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun switchStartsWindowThatTranslatesTypedText() {
        val service = startService().get()
        // Android requires a small icon on a foreground notification, so its presence shows the
        // service posted a valid one.
        assertNotNull(shadowOf(service).lastForegroundNotification.smallIcon)
        val binding = service.binding
        binding.floatingInput.setText("Good evening")
        binding.floatingTranslateButton.performClick()
        waitFor { binding.translatedText.text.isNotEmpty() }
        // The server's reply has the target code in front, so the window translated into German.
        assertEquals("[de] Good evening", binding.translatedText.text.toString())
    }

    @Test
    fun swapButtonSwapsLanguagesAndLabels() {
        val binding = startService().get().binding
        // The labels are captured before the swap, so the test can check that they trade places.
        val english = binding.topFirstLang.text.toString()
        val german = binding.topSecondLang.text.toString()
        binding.floatingInput.setText("Good evening")
        // translatedText is set by hand, so the swap is checked on known text without any
        // translation request.
        binding.translatedText.setText("[de] Good evening")
        // The swap exchanges input and output text, the stored codes and both labels in one step.
        binding.changeLangs.performClick()
        assertEquals("[de] Good evening", binding.floatingInput.text.toString())
        assertEquals("Good evening", binding.translatedText.text.toString())
        assertEquals("de", FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, ""))
        assertEquals("en", FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, ""))
        assertEquals(listOf(german, english), listOf(binding.topFirstLang.text.toString(), binding.topSecondLang.text.toString()))
    }

    @Test
    fun voiceWindowHandsOnTheSpokenTextAndReleasesItsRecognizer() {
        // The activity completes this deferred with what was recognized; it has to be set before
        // the activity is built.
        val text = CompletableDeferred<String?>()
        ServiceVoiceActivity.textToTranslate = text
        val controller = Robolectric.buildActivity(ServiceVoiceActivity::class.java).setup()
        val voice = controller.get()
        // The activity asks for speech recognition as soon as it is set up.
        val request = shadowOf(voice).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.action)
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("good night"))
        shadowOf(voice).receiveResult(request, Activity.RESULT_OK, result)
        // await returns at once here, because the result above already completed the deferred.
        assertEquals("good night", runBlocking { text.await() })
        // The activity finishes itself once it has handed the text on.
        assertTrue(voice.isFinishing)
        controller.destroy()
        // Destroying the activity also destroys its SpeechRecognizer.
        assertTrue(Shadow.extract<ShadowSpeechRecognizer>(voice.mSpeechRecognizer).isDestroyed)
    }

    @Test
    fun rollUpCollapsesExpandShowsAndAnAppOpenAdCollapses() {
        val binding = startService().get().binding
        // Rolling up hides the window's body and shows the expand button.
        binding.floatingRollUp.performClick()
        animate()
        assertEquals(View.GONE, binding.collapseContainer.visibility)
        assertEquals(View.VISIBLE, binding.expandButton.visibility)

        // The button is tapped with raw touch events, not with performClick.
        tap(binding.expandButton)
        animate()
        assertEquals(View.VISIBLE, binding.collapseContainer.visibility)
        // After expanding, the button is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, binding.expandButton.visibility)

        // The GlobalEvents show signal is sent the way an app-open ad sends it, and it collapses
        // the window just as roll-up did.
        app.getKoin().get<GlobalEvents>().show()
        animate()
        assertEquals(View.GONE, binding.collapseContainer.visibility)
    }

    @Test
    fun switchingOffStopsServiceAndStoresOverlayOff() {
        val controller = startService()
        // A second flip of the switch stops the service.
        flipDrawerSwitch()
        var stopped: Intent? = null
        // Each read of nextStoppedService takes the intent off the queue, so the intent is kept
        // from inside the wait.
        waitFor { stopped = shadowOf(app).nextStoppedService; stopped != null }
        assertEquals(TranslateService::class.java.name, stopped?.component?.className)
        // The service is destroyed, as after a stop, before the stored settings are read.
        controller.destroy()
        val database = app.getKoin().get<AppDatabase>()
        var overlay: Boolean? = null
        // The value is kept from inside the wait, so the assertion checks what the wait saw; null
        // means there is no settings row yet.
        waitFor { overlay = runBlocking { database.settingsDao().getSettings()?.overlay }; overlay == false }
        assertFalse(overlay!!)
    }
}
