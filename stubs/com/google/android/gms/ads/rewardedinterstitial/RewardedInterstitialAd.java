// Stand-in for AdMob's RewardedInterstitialAd (not served).
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RewardItem;

/**
 * Stand-in for AdMob's RewardedInterstitialAd (not served): loads at once; show() shows, grants
 * the reward as to a user who watched it all, then dismisses.
 */
public class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedInterstitialAdLoadCallback callback) {
        answerLoad(callback, new RewardedInterstitialAd(adUnitId));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // This always grants one "reward" unit; AdMob grants the served reward only once the user
        // has watched enough.
        showAd(activity, () -> {
            if (listener != null) listener.onUserEarnedReward(new RewardItem("reward", 1));
        });
    }
}
