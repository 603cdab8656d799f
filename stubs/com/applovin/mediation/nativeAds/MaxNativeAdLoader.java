package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.StandInAd;

/**
 * Stand-in for the MAX native-ad loader (the SDK is not served here): a load reports "no fill"
 * unless a test switched serving on.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.load(adUnitId, MaxAdFormat.NATIVE, ad -> {
            if (ad != null) {
                listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
            } else {
                listener.onNativeAdLoadFailed(adUnitId, StandInAd.noFill());
            }
        });
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }
}
