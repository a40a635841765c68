/*
 * Tells whether the device's manufacturer string equals one fixed maker name, with letter case
 * ignored.
 */
package com.lanlevio.language.overlay

import android.os.Build

object XiaomiUtils {
    /** MIUI ships on the devices whose maker reports itself as Xiaomi (Redmi and POCO included). */
    fun isMIUI(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
