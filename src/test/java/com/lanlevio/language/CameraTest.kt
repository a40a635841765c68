/*
 * End-to-end Robolectric tests of the camera crop path. A PNG drawn with AWT is handed to the home
 * screen as a crop result and read by on-device text recognition. When a language is found, the
 * text goes to the translator screen, which gets its translation from a local HTTP server. Each
 * test instance starts its own server, and pointAtStandIn routes LangJsonParser to it through the
 * URL system property. tearDown stops both the server and Koin.
 */
package com.lanlevio.language

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.appizona.yehiahd.fastsave.FastSave
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.lanlevio.language.activity.HomeActivity
import com.lanlevio.language.activity.TranslatorActivity
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.LangJsonParser
import com.lanlevio.language.utils.ImageRecognitionUtil
import com.lanlevio.standin.translateservice.TranslateServiceStandIn
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CameraTest {

    /**
     * JUnit makes a new test instance for every test, so every test gets a fresh server, which
     * tearDown stops.
     */
    private val server = TranslateServiceStandIn.start(0)

    @Before
    fun pointAtStandIn() {
        // Set before any translation, since translateText reads the property at each call.
        System.setProperty(LangJsonParser.URL_PROPERTY, server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
        org.koin.core.context.stopKoin()
    }

    /** A white PNG, with the line printed on it in large black letters when one is given. */
    private fun png(line: String?): File {
        // Headless mode lets AWT draw without a display.
        System.setProperty("java.awt.headless", "true")
        val image = BufferedImage(900, 120, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            // The white fill comes first, because a new TYPE_INT_RGB image starts black.
            color = Color.WHITE
            fillRect(0, 0, 900, 120)
            color = Color.BLACK
            font = Font(Font.SANS_SERIF, Font.PLAIN, 48)
            // With null nothing is drawn, which leaves a blank white image for the no-text case.
            if (line != null) drawString(line, 20, 80)
            dispose()
        }
        // deleteOnExit removes the file when the JVM exits, not after the test.
        return File.createTempFile("crop", ".png").also { ImageIO.write(image, "png", it); it.deleteOnExit() }
    }

    /** Starts the camera crop from the home screen and hands back the file as the cropper would. */
    private fun crop(file: File): HomeActivity {
        // The scan dialog's line sweeps for as long as it shows: frames must not advance the
        // clock by themselves, or idling the looper never ends.
        ShadowChoreographer.setPaused(true)
        // setup takes Home through create, start and resume, so its cropper was registered before
        // the start, as createCropper requires.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ImageRecognitionUtil.startCameraCrop(home, home.cropper)
        // The for-result record supplies the intent to answer. The check on the next line consumes
        // the separate plain record of the same start, so later checks on Home see only what the
        // crop result starts.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // createCropper's callback reads only the file URI, both to decode the bitmap and to run
        // recognition; the other fields are left empty.
        val result = CropImage.ActivityResult(null, Uri.fromFile(file), null, floatArrayOf(), Rect(), 0, Rect(), 1)
        // Delivers the result to the registered contract, which launches the recognition
        // coroutine.
        shadowOf(home).receiveResult(
            request.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result)
        )
        return home
    }

    @Test
    fun printedLineOpensTranslatorWithTextEnglishAndTranslation() {
        val home = crop(png("Good morning my friend"))
        // peek leaves the start in the queue for the next line to take.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(TranslatorActivity::class.java.name, intent.component?.className)
        assertEquals("Good morning my friend", intent.getStringExtra("TextRez"))
        // "en" is the code the language identifier reports for the printed line.
        assertEquals("en", intent.getStringExtra("langCode"))

        // The test expects the translator to use this saved target, so the output carries "[de]".
        FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, "de")
        val translator = Robolectric.buildActivity(TranslatorActivity::class.java, intent).setup().get()
        val output = translator.findViewById<TextView>(R.id.etOutput)
        waitFor(Duration.ofMillis(100)) { output.text.isNotEmpty() }
        assertEquals("Good morning my friend", translator.findViewById<EditText>(R.id.etInput).text.toString())
        // The detected code is expected to be saved as the first language by the translator.
        assertEquals("en", FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, ""))
        assertEquals("[de] Good morning my friend", output.text.toString())
    }

    @Test
    fun blankImageGivesToastAndOpensNothing() {
        val home = crop(png(null))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // On a blank image recognition gives "" and identification is skipped; Home is then
        // expected to show this toast.
        assertEquals("Unknown language", ShadowToast.getTextOfLatestToast())
        // Null because crop() already consumed the cropper's start, and nothing else was started.
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
