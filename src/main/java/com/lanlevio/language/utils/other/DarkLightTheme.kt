/*
 * Saves and applies the night-mode choice through AppCompatDelegate, and colours the status bar to
 * match. getMode re-applies the saved choice, so it must run before the first activity inflates.
 * setMode saves and applies at once.
 */
package com.lanlevio.language.utils.other

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.lanlevio.language.R

/**
 * The app's day/night choice, kept in "theme_prefs" so that getMode re-applies it at each start.
 */
object DarkLightTheme {
    private const val PREFS = "theme_prefs"
    private const val MODE = "night_mode"

    /**
     * Reads the saved mode (following the system until one is chosen) and applies it.
     */
    fun getMode(context: Context): Int {
        // The stored value is an AppCompatDelegate MODE_NIGHT_* constant. With nothing saved,
        // MODE_NIGHT_FOLLOW_SYSTEM is used and nothing is written.
        val mode = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getInt(MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        AppCompatDelegate.setDefaultNightMode(mode)
        return mode
    }

    /**
     * Saves the mode and applies it; AppCompat recreates the open activities.
     */
    fun setMode(context: Context, mode: Int) {
        // apply saves in the background, but the next line applies the mode regardless.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(MODE, mode).apply()
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    fun statusBarColor(activity: Activity) {
        // Masks uiMode down to its night bits: UI_MODE_NIGHT_YES gives a black bar, anything else
        // colorPrimaryDark. It reads the activity's current configuration, so it reflects a mode
        // only after that mode has been applied.
        val night = activity.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        activity.window.statusBarColor =
            ContextCompat.getColor(activity, if (night) android.R.color.black else R.color.colorPrimaryDark)
    }
}
