/*
 * Implemented by callers of AdJavHelper.showInter, which calls it from the interstitial's
 * callback.
 */
package com.lanlevio.language

/**
 * The step that runs once an interstitial is closed or skipped.
 */
interface JavAction {
    fun showInter()
}
