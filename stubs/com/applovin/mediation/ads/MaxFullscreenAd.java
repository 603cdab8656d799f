package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.StandInAd;

/**
 * Stand-in body shared by the MAX full-screen ads (the SDK is not served here). A load reports "no
 * fill" unless a test switched serving on; a shown ad is displayed and then closed by the user at
 * once.
 */
public abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.load(adUnitId, format, ad -> {
            loaded = ad;
            if (listener == null) {
                return;
            }
            if (ad != null) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, StandInAd.noFill());
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        if (ad == null) {
            listener.onAdDisplayFailed(null, StandInAd.noFill());
            return;
        }
        listener.onAdDisplayed(ad);
        StandInAd.post(() -> onClosed(ad));
    }

    void onClosed(MaxAd ad) {
        listener.onAdHidden(ad);
    }

    MaxAdListener getListener() {
        return listener;
    }

    public void destroy() {
        loaded = null;
    }
}
