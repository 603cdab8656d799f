package com.applovin.mediation;

/**
 * Stand-in for the MAX rewarded-ad listener (the SDK is not served here).
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
