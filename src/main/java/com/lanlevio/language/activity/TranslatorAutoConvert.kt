/*
 * Optionally auto-translates when FIRST_AUTO is true or unset, waits 500 ms, then converts either
 * directly or through an interstitial, advancing a counter the caller keeps between calls.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.share.MyApplication
import com.appizona.yehiahd.fastsave.FastSave
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Every third conversion (and the first) goes through an interstitial ad.
suspend fun TranslatorActivity.autoConvert(count: Ref.IntRef) {
    if (FastSave.getInstance().getBoolean(MyApplication.FIRST_AUTO, true)) {
        autoTranslateText()
    }
    delay(500)

    if (count.element == 0 || count.element % 3 == 0) {
        adHelper.showInterstitial(this@autoConvert, 75, TranslatorConvertAction(this@autoConvert))
    } else {
        convert()
    }
    // The counter is bumped after either branch, so the next call tests the new value.
    count.element += 1
}
