/*
 * Hides the soft keyboard through the input method manager, addressed by a view's window token.
 */
package com.lanlevio.language.trans

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object TransUtils {
    /**
     * Uses the view's window token, so the view must be attached to the window whose keyboard
     * should close.
     */
    fun hideKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
