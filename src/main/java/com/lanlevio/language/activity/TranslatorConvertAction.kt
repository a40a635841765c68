/*
 * Adapts activity.convert() to a no-argument function so it can be passed as the callback that
 * runs after an interstitial.
 */
package com.lanlevio.language.activity

class TranslatorConvertAction(private val activity: TranslatorActivity) : Function0<Unit> {
    override fun invoke() {
        activity.convert()
    }
}
