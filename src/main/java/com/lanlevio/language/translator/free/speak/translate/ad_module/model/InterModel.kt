/*
 * Holds one interstitial ad unit's id, type and priority, plus its loaded ad, which is null until
 * it loads.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

import com.google.android.gms.ads.interstitial.InterstitialAd

data class InterModel(
    val gmsId: String,
    val adType: AdType,
    val priority: AdPriority,
    var interstitialAd: InterstitialAd? = null
)
