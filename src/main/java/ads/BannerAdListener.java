/*
 * Tracks one AdMob banner view. It logs analytics events named by appending a fixed suffix to the
 * placement string, and it forwards the load result to the caller's AdCallback. The request event
 * is logged when the listener is built, while click, impression and failure events are logged as
 * the SDK reports them.
 */
package ads;

import android.content.Context;

import analytics.AnalyticsLogger;
import callbacks.AdCallback;
import model.AdNetwork;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    public final AdView adView;
    public final AdCallback callback;
    public String placement;
    public Context context;

    /**
     * Building the listener logs one request event, so each load counts as a request before the
     * SDK answers.
     */
    public BannerAdListener(Context context, AdView adView, String placeMent, AdCallback callback) throws Exception {
        this.adView = adView;
        this.callback = callback;
        this.placement = placeMent;
        this.context = context;
        // No separator is inserted; placement "home" gives the event name
        // "homeBANNER_ADS_REQUEST".
        AnalyticsLogger.logEvent(context, placeMent + "BANNER_ADS_REQUEST");
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AnalyticsLogger.logEvent(context, placement + "BANNER_ADS_CLICK");
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // The failure event name ends with the error message text itself, so each distinct message
        // makes a distinct event name.
        AnalyticsLogger.logEvent(context, placement + "BANNER_ADS_FAILED_WITH_CODE_" + adError.getMessage());
        callback.onAdFailed(AdNetwork.ADS_ADMOB, adError.getMessage());
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AnalyticsLogger.logEvent(context, placement + "BANNER_ADS_IMPRESSION");
        AnalyticsLogger.logEvent(context, "small_banner_testtttt");

    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // The loaded AdView itself is handed to the callback; nothing here adds it to a layout.
        callback.onAdLoaded(adView);
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
    }
}
