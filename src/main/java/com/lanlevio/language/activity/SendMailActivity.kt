/*
 * Collects an email address and a message, checks both, then sends them as feedback through
 * MyApplication.instance.sendEmail off the main thread. The send button runs the checks in order:
 * an invalid address marks the mail field, otherwise a message that is too short marks the message
 * field. The send starts only when both checks pass, and its result is shown back on the main
 * thread.
 */
package com.lanlevio.language.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Toast
import com.lanlevio.language.R
import com.lanlevio.language.databinding.ActivitySendMailBinding
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.utils.other.DarkLightTheme
import com.lanlevio.language.utils.other.EmailDialog
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SendMailActivity : BaseActivity() {
    private lateinit var binding: ActivitySendMailBinding
    private fun isValidEmail(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, SendMailActivity::class.java)
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySendMailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firebaseAnalytics = Firebase.analytics

        initAd()

        DarkLightTheme.statusBarColor(this)
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // The analytics event is logged on every tap, including taps whose checks then fail.
        binding.sendButton.setOnClickListener {
            firebaseAnalytics.logEvent("contact_send", null)
            val email = binding.mailField.text.toString()
            val message = binding.messageField.text.toString()
            if (!isValidEmail(email)) {
                binding.mailField.error = "Invalid email"
            }
            else if (message.length <= 1) {
                binding.messageField.error = "Message is empty"
            }
            else {
                // The progress view shows while the send runs. Then the dialog tells that the mail
                // went out, or a toast that it did not.
                binding.progress.visibility = View.VISIBLE
                try {
                    // The send runs on the IO dispatcher in a scope not tied to this activity, so
                    // it keeps going after the screen closes; its result is then not shown.
                    CoroutineScope(Dispatchers.IO + Job()).launch {
                        // Before sending, the address is prefixed with "client email: " and a
                        // period is appended to the message. The call's Boolean result decides
                        // between the dialog and the toast.
                        val sent = MyApplication.instance.sendEmail(
                            "client email: $email",
                            "$message.",
                            "feedback@support.example"
                        )
                        withContext(Dispatchers.Main) {
                            // The activity may be gone by the time the send finishes. This guard
                            // then skips touching its views or showing a dialog on it.
                            if (isDestroyed) return@withContext
                            binding.progress.visibility = View.GONE
                            if (sent) EmailDialog.show(this@SendMailActivity)
                            else Toast.makeText(this@SendMailActivity, R.string.email_not_sent, Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                } catch (ignored: Throwable) {}
            }
        }
    }
}
