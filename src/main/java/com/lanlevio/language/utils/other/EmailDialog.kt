/*
 * Shows a one-button dialog confirming that the mail was sent; the OK button has no listener and
 * only closes it.
 */
package com.lanlevio.language.utils.other

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.lanlevio.language.R

object EmailDialog {
    /** Tells the user the feedback went out. */
    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.email_sent_title)
            .setMessage(R.string.email_sent_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
