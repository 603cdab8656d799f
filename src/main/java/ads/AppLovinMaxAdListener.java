/*
 * Bridges one MAX banner view's load events to an AdCallback. A successful load hands over the
 * banner view itself, and a failed load hands over the network tag and the error message. The
 * display, click, hide, display-failure, expand and collapse events do nothing.
 */
package ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import callbacks.AdCallback;
import model.AdNetwork;

/**
 * Hands a loaded MAX banner view to the callback, or the load failure.
 */
public final class AppLovinMaxAdListener implements MaxAdViewAdListener {
    /**
     * Kept here because the MAX load event reports a MaxAd, not the view that holds it.
     */
    public final MaxAdView adView;
    public final AdCallback callback;

    public AppLovinMaxAdListener(MaxAdView adView, AdCallback callback) {
        this.adView = adView;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The callback gets the view it can place in a layout, not the MaxAd that arrived.
        callback.onAdLoaded(adView);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The ad unit ID is dropped, so only the network tag and the error text reach the
        // callback.
        callback.onAdFailed(AdNetwork.ADS_APPLOVIN_MAX, error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
