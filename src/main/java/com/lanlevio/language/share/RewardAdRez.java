/*
 * Callback contract with two no-argument void methods, one for a failed show and one for an earned
 * reward.
 */
package com.lanlevio.language.share;

public interface RewardAdRez {
    void onRewardedAdFailedToShow();
    void onUserEarnedReward();
}
