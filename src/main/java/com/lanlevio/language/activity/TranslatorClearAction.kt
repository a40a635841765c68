/*
 * Runs as the clear/paste button's follow-up after an interstitial: if the input is empty it
 * pastes from the clipboard, otherwise it clears input and output and brings up the keyboard.
 */
package com.lanlevio.language.activity

import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.lanlevio.language.JavAction

class TranslatorClearAction(private val activity: TranslatorActivity) : JavAction {
    override fun showInter() {
        if (activity.binding!!.etInput.text.length == 0) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // isNullOrEmpty treats a missing clip and an empty clip the same way, so both show the
            // toast.
            if (!clipboard.text.isNullOrEmpty()) {
                activity.binding!!.etInput.setText(clipboard.text)
                // Moves the cursor to the end of the pasted text.
                activity.binding!!.etInput.setSelection(activity.binding!!.etInput.length())
            } else {
                Toast.makeText(activity.applicationContext, "Clipboard is Empty.", Toast.LENGTH_SHORT).show()
            }
        } else {
            activity.binding!!.etInput.setText("")
            TranslatorActivity.et_output!!.setText("")
            activity.binding!!.etInput.requestFocus()
            //show keyboard when clear text
            if (activity.inputManager != null) {
                // The flag 0 asks for the keyboard with no extra options. It is skipped when no
                // input manager is set.
                activity.inputManager!!.showSoftInput(
                    activity.binding!!.etInput,
                    0
                )
            }
        }
    }
}
