package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for the MAX rewarded ad (the SDK is not served here); see MaxFullscreenAd. A shown ad
 * grants its reward before it closes.
 */
public class MaxRewardedAd extends MaxFullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return new MaxRewardedAd(adUnitId);
    }

    @Override
    void onClosed(MaxAd ad) {
        if (getListener() instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) getListener()).onUserRewarded(ad, new MaxReward() {
                @Override public String getLabel() { return ""; }
                @Override public int getAmount() { return 1; }
            });
        }
        super.onClosed(ad);
    }
}
