/*
 * Holds one native ad unit's id, type and priority, the loaded ad, and whether it is showing.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

import com.google.android.gms.ads.nativead.NativeAd

data class NativeModel(
    val gmsId: String,
    val adType: AdType,
    val priority: AdPriority,
    var isShowing: Boolean = false,
    var nativeAd : NativeAd? = null,
)
