/*
 * All the work is done in the constructor, so creating an instance is the whole call. It reads
 * "launch12" from the default preferences. Then it either calls action(true) at once, or shows a
 * dialog whose submit button clears the flag, opens CheckPerm's settings screen and calls
 * action(true).
 */
package com.lanlevio.language.overlay

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build

import androidx.preference.PreferenceManager

import com.lanlevio.language.databinding.DialogOverlayPermBinding

class ShowXiaomiPermRequest (val activity : Activity, val action : (Boolean) -> Unit) {

    init {
        val pref = PreferenceManager.getDefaultSharedPreferences(activity)

        // A missing key counts as true, so the first run on an eligible device shows the prompt.
        val show = pref.getBoolean("launch12", true)

        // The overlay permission prompt is only needed on older MIUI builds, and only once
        if (!XiaomiUtils.isMIUI() || Build.VERSION.SDK_INT > Build.VERSION_CODES.P || !show) {
            // Runs synchronously inside the constructor whenever no prompt is needed.
            action.invoke(true)
        } else {
            // Inflated without a parent; the dialog's content view is this root alone.
            val dialogBinding = DialogOverlayPermBinding.inflate(
                activity.layoutInflater
            )
            val dialog = Dialog(activity)
            dialog.setContentView(dialogBinding.root)

            // Cancelling neither invokes action nor clears the flag, so the dialog appears again
            // next time.
            dialogBinding.premCancel.setOnClickListener {
                dialog.dismiss()
            }

            dialogBinding.permSubmit.setOnClickListener {
                // Only submitting clears the flag that stops later prompts.
                pref.edit().putBoolean("launch12", false).apply()
                CheckPerm().go(activity)
                // This runs right after the settings screen starts, before the user returns from
                // it, and always with true.
                action.invoke(true)
                dialog.dismiss()
            }

            // Clearing the window background leaves only the inflated layout drawn.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }
    }
}
