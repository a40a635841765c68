// Stand-in for AdMob's RewardedInterstitialAdLoadCallback (not served).
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for AdMob's RewardedInterstitialAdLoadCallback (not served). */
public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
