/*
 * Shows a single-choice AlertDialog over two parallel arrays: app_language_name gives the labels
 * and app_language_code gives the stored values, so both must keep the same order and length.
 */
package com.lanlevio.language.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lanlevio.language.R

/**
 * Picks the language of the app's own texts. The choice goes to "Locale"/"current_locale", which
 * every screen applies when it is created.
 */
class LanguageSettings : DialogFragment() {

    companion object {
        fun newInstance() = LanguageSettings()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val codes = resources.getStringArray(R.array.app_language_code)
        val prefs = requireContext().getSharedPreferences("Locale", Context.MODE_PRIVATE)
        // When no code is stored, or the stored one is not in the array, indexOf gives -1 and no
        // row starts checked.
        val current = codes.indexOf(prefs.getString("current_locale", "non"))
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.change_language)
            .setSingleChoiceItems(R.array.app_language_name, current) { _, which ->
                prefs.edit().putString("current_locale", codes[which]).apply()
                // There is no OK button: tapping a row saves the choice and closes the dialog.
                dismiss()
            }
            .create()
    }
}
