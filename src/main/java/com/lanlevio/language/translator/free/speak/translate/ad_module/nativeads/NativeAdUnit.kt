/*
 * Declares suspend calls that load native ads and place them into a caller's FrameLayout, with
 * per-screen variants. The nullable small flag defaults to false except in
 * showNativeTranslatorSmall, where callers must pass it.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.nativeads

import android.app.Activity
import android.widget.FrameLayout

interface NativeAdUnit {
    suspend fun loadAllNative()

    suspend fun showNative(activity: Activity, view: FrameLayout, small: Boolean? = false)

    suspend fun showNativePreScreen(
        activity: Activity,
        view: FrameLayout,
        small: Boolean? = false
    )

    suspend fun showNativeTranslator(
        activity: Activity,
        view: FrameLayout,
        small: Boolean? = false,
        isTranslateBig: Boolean
    )

    suspend fun showNativeTranslatorSmall(
        activity: Activity,
        view: FrameLayout,
        small: Boolean?,
        isTranslateBig: Boolean
    )
}
