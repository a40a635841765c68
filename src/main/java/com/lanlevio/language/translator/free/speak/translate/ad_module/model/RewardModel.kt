/*
 * One rewarded-interstitial slot: unit id, type and priority, plus its ad, which is null until
 * loaded.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

data class RewardModel(
    val gmsId: String,
    val adType: AdType,
    val priority: AdPriority,
    var rewardAd: RewardedInterstitialAd? = null
)
