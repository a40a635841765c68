/*
 * Covers the feedback mail form, the documents web page with its file chooser, and the premium
 * screen. An embedded GreenMail SMTP server is started before each test, and GMailSender's static
 * host and port are pointed at it, so sent feedback can be read back and checked; stopping the
 * server makes sending fail. sendMail fills the form, taps send and returns at once, so each test
 * waits for the dialog, toast or message it expects. The web test stands in for the system picker
 * by returning a result to the activity and checking that the page's callback receives it.
 */
package com.lanlevio.language

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.activity.SendMailActivity
import com.lanlevio.language.activity.WebActivity
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.utils.GMailSender
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MailWebPremTest {

    /**
     * Port 0 with dynamicPort lets the server take a free port, read after start.
     */
    private val smtp = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())

    @Before
    fun startSmtp() {
        smtp.start()
        // The sender's static host and port must be set after start, since the port is only known
        // then.
        GMailSender.host = "127.0.0.1"
        GMailSender.port = smtp.smtp.port
        val res = MyApplication.instance.resources
        // The credentials from the app's resources are registered as a server user so the sender's
        // login is accepted.
        smtp.setUser(res.getString(R.string.mail_adress), res.getString(R.string.mail_pass))
    }

    @After
    fun tearDown() {
        smtp.stop()
        org.koin.core.context.stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns as soon as the click's due main-thread tasks have run; the mail itself may still be
     * in flight.
     */
    private fun sendMail(address: String, message: String): SendMailActivity {
        val activity = Robolectric.buildActivity(SendMailActivity::class.java).setup().get()
        activity.findViewById<android.widget.EditText>(R.id.mailField).setText(address)
        activity.findViewById<android.widget.EditText>(R.id.messageField).setText(message)
        activity.findViewById<View>(R.id.sendButton).performClick()
        idle()
        return activity
    }

    @Test
    fun feedbackArrivesAtTheSmtpServerWithTheBuiltSubjectAndBody() {
        val activity = sendMail("user@example.com", "Camera mode is great")
        // Progress shows while sending and is hidden once the success dialog appears.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress).visibility)
        waitFor(Duration.ofMillis(100)) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)

        assertTrue(smtp.waitForIncomingEmail(10_000, 1))
        val mail = smtp.receivedMessages.single()
        assertEquals("client email: user@example.com", mail.subject)
        // The raw body is the typed message with a full stop appended: "Camera mode is great"
        // arrives as "Camera mode is great.".
        assertEquals("Camera mode is great.", String(mail.rawInputStream.readBytes()).trim())
        assertEquals("feedback@support.example", mail.allRecipients.single().toString())
    }

    @Test
    fun feedbackThatCannotBeSentSaysSoAndNotThatItWasSent() {
        // With the server stopped, the send fails, which must end in the error toast rather than
        // the success dialog.
        smtp.stop()
        val activity = sendMail("user@example.com", "Camera mode is great")
        waitFor(Duration.ofMillis(100)) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.email_not_sent), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
    }

    @Test
    fun invalidAddressOrEmptyMessageShowsTheFieldErrorAndSendsNothing() {
        val bad = sendMail("not-an-address", "Hello")
        assertEquals("Invalid email", bad.findViewById<android.widget.EditText>(R.id.mailField).error)
        // A one-character message is rejected as empty, just as a malformed address is rejected.
        val empty = sendMail("user@example.com", "H")
        assertEquals("Message is empty", empty.findViewById<android.widget.EditText>(R.id.messageField).error)

        assertNull(ShadowDialog.getLatestDialog())
        // Waiting 500 ms confirms that neither rejected form sent anything.
        assertFalse(smtp.waitForIncomingEmail(500, 1))
    }

    @Test
    fun documentsPageLoadsAndThePickedFileReachesThePage() {
        val activity = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        val web = activity.binding.webview
        assertTrue(shadowOf(web).lastLoadedUrl.contains("op=docs"))

        var picked: Array<Uri>? = null
        // A stub of the abstract chooser parameters; only createIntent matters to the page.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        }
        // true means the client took the callback and will call it with the result.
        assertTrue(web.webChromeClient!!.onShowFileChooser(web, ValueCallback { picked = it }, params))
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)

        val file = Uri.parse("content://docs/report.pdf")
        // Returning RESULT_OK with the file's URI must deliver that one URI to the page's
        // callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), picked!!.toList())
    }

    @Test
    fun premiumBuyStartsThePurchaseWhichLeavesTheUserUnpaid() {
        val activity = Robolectric.buildActivity(PremActivity::class.java).setup().get()
        val buy = activity.binding.byButton
        buy.performClick()
        idle()
        // the flow is running: the button waits two seconds before it takes another tap
        assertFalse(buy.isEnabled)
        // 2100 ms passes the two-second lock with a 100 ms margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertTrue(buy.isEnabled)
        // prIsNeeded is a suspend call, so runBlocking waits for its value.
        assertTrue(runBlocking { MyApplication.instance.prHelper.prIsNeeded() })

        activity.binding.close.performClick()
        assertTrue(activity.isFinishing)
    }
}
