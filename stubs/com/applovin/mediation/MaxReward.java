package com.applovin.mediation;

/**
 * Stand-in for the reward of a MAX rewarded ad (the SDK is not served here).
 */
public interface MaxReward {
    String getLabel();

    int getAmount();
}
