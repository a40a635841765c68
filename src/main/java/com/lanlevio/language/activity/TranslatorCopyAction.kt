/*
 * Copies the text from the static output field to the system clipboard as plain text, then
 * confirms with a toast. It runs as a follow-up after an interstitial.
 */
package com.lanlevio.language.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.lanlevio.language.JavAction
import java.util.Objects

class TranslatorCopyAction(private val activity: TranslatorActivity) : JavAction {
    override fun showInter() {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "label" is only the clip's description. The output text is the content.
        val clip = ClipData.newPlainText("label", TranslatorActivity.et_output!!.text)
        Objects.requireNonNull(clipboard).setPrimaryClip(clip)
        Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }
}
