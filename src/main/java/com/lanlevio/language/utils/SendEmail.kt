/*
 * Opens an email composer addressed to a fixed contact address, either through a chooser or by
 * launching one mail app directly.
 */
package com.lanlevio.language.utils

import android.content.Context
import android.content.Intent
import com.lanlevio.language.R

object SendEmail {

    fun show(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)

        intent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf("contact@mail.example")
        )

        intent.type = "message/rfc822"

        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.sh_email)
            )
        )
    }

    fun showGmail(context: Context){
        val gmailIntent = context.packageManager.getLaunchIntentForPackage("com.google.android.gm")
        gmailIntent?.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
        gmailIntent?.type = "message/rfc822"
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and then nothing starts.
        gmailIntent?.let { context.startActivity(it) }
    }
}
