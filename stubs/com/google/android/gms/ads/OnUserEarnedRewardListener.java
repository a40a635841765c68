// Stand-in for AdMob's OnUserEarnedRewardListener (not served).
package com.google.android.gms.ads;

/** Stand-in for AdMob's OnUserEarnedRewardListener (not served). */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
