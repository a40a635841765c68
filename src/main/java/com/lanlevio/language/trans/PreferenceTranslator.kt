/*
 * Keeps the translator screen's mode, enter-key setting and text size under fixed keys in the
 * default shared preferences.
 */
package com.lanlevio.language.trans

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The translator screen's settings, in the default shared preferences.
 */
class PreferenceTranslator private constructor(private val prefs: SharedPreferences) {

    /**
     * apply writes to disk in the background, but loadMode sees the new value at once.
     */
    fun saveMode(mode: Int) = prefs.edit().putInt("mode", mode).apply()

    /**
     * 0 until a mode has been saved.
     */
    fun loadMode(): Int = prefs.getInt("mode", 0)

    val isEnterToTranslate: Boolean
        get() = prefs.getBoolean("enterToTranslate", true)

    fun loadTextSize(): Int = prefs.getInt("textSize", 18)

    companion object {
        // Each call makes a new wrapper, but all of them share one preferences file. The
        // application context keeps any activity from being held.
        fun getInstance(context: Context) =
            PreferenceTranslator(PreferenceManager.getDefaultSharedPreferences(context.applicationContext))
    }
}
