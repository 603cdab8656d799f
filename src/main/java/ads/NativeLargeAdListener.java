/*
 * MAX native listener for the large layout, installed on the shared loader by
 * AppLovinAds.loadNativeAd. On load it releases the ad held in AppLovinAds.loadedAd, stores the
 * new one there and passes the ad view to the callback. On failure it forwards the SDK's error
 * message.
 */
package ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import callbacks.AdCallback;
import model.AdNetwork;

public final class NativeLargeAdListener extends MaxNativeAdListener {
    public final AppLovinAds manager;
    public final AdCallback listener;

    public NativeLargeAdListener(AppLovinAds manager, AdCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        Log.d("AppLovinMax", "NewEngine showAppLovinNativeLarge mediation ApplovinMax " +
                maxAd.getNetworkName() + " " + maxAd.getNetworkPlacement() + "  "
                + maxAd.getPlacement() + "  " + maxAd.getFormat() + "  " + maxAd.getWaterfall());
        // Destroy any previously loaded native ad.
        if (manager.loadedAd != null) {
            // The old ad is destroyed through the manager's current loader; loadNativeAd clears
            // loadedAd whenever it replaces the loader, so the ad here came from this loader.
            manager.nativeAdLoader.destroy(manager.loadedAd);
        }

        // Save ad for cleanup.
        manager.loadedAd = maxAd;

        // The ad is stored before the callback runs, so a load started from the callback will
        // release this ad.
        listener.onAdLoaded(maxNativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitID, MaxError maxError) {
        Log.d("AppLovinMax", "NewEngine showAppLovinNativeLarge mediation ApplovinMax " + maxError.getMessage());
        // Reported as ADS_APPLOVIN_MAX with only the message text; loadedAd is left unchanged.
        listener.onAdFailed(AdNetwork.ADS_APPLOVIN_MAX, maxError.getMessage());
    }

    @Override
    public void onNativeAdClicked(MaxAd maxAd) {
        // Optional click callback
    }
}
