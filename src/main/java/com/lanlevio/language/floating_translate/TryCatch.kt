/*
 * Runs a block and logs the message of any Throwable instead of rethrowing it.
 */
package com.lanlevio.language.floating_translate

import android.util.Log

fun tryCatch(tryFun: () -> Unit) {
    try {
        tryFun.invoke()
    } catch (e: Throwable) {
        Log.d("TryCatchLog", "error: ${e.message}")
    }
}
