/*
 * Listens to an AppLovin app-open ad on behalf of AppOpenAdManager and writes into that manager's
 * shared appOpenAd field. Load failures and display failures both go to the caller's
 * AppOpenCallback tagged with the AppLovin app-open network. When the ad is hidden, it clears the
 * stored ad, reports the close and starts a silent reload.
 */
package ads;

import android.app.Activity;

import callbacks.AppOpenCallback;
import model.AdNetwork;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class AppOpenAdListener implements MaxAdListener {
    public final AppOpenAdManager appOpenAdManager;
    public final AppOpenCallback callback;
    public final Activity activity;
    public final String adUnitId;

    public AppOpenAdListener(AppOpenAdManager appOpenAdManager, AppOpenCallback callback, Activity activity, String adUnitId) {
        this.appOpenAdManager = appOpenAdManager;
        this.callback = callback;
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onAdLoaded(final MaxAd ad) {

    }

    @Override
    public final void onAdLoadFailed(final String adUnitId, final MaxError error) {
        callback.onAdFailed(AdNetwork.APP_OPEN_ADS_APPLOVIN, error.getMessage());
    }

    @Override
    public final void onAdDisplayed(final MaxAd ad) {

    }

    @Override
    public final void onAdHidden(final MaxAd ad) {
        // Clearing the field first means loadAd creates a fresh MaxAppOpenAd instead of returning
        // early on the old one.
        appOpenAdManager.appOpenAd = null;
        callback.onAdClosed();
        // Passing false keeps the reload's loaded or failed outcome from reaching the callback.
        appOpenAdManager.loadAd(activity, adUnitId, callback, false);
    }


    @Override
    public final void onAdClicked(final MaxAd ad) {

    }

    @Override
    public final void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        callback.onAdFailed(AdNetwork.APP_OPEN_ADS_APPLOVIN, error.getMessage());
    }
}
