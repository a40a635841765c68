/*
 * Holds one app-open ad unit's id, type and priority, plus the loaded ad, if any.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

import com.google.android.gms.ads.appopen.AppOpenAd

data class OpenModel(
    val gmsId: String,
    val adType: AdType,
    val priority: AdPriority,
    var appOpenAd: AppOpenAd? = null
)
