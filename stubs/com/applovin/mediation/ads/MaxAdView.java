package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.StandInAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MAX banner view (the SDK is not served here): a load reports "no fill" unless
 * a test switched serving on.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extras = new HashMap<>();
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Extras are only stored here; the SDK reads them.
     */
    public void setExtraParameter(String key, String value) {
        extras.put(key, value);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Answers once, on the main thread; real MAX banners also refresh themselves periodically.
     */
    public void loadAd() {
        StandInAd.load(adUnitId, format, ad -> {
            if (ad != null) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, StandInAd.noFill());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
