/*
 * MAX native listener for the medium layout, set on AppLovinAds' shared loader by loadNativeAd. A
 * loaded ad replaces the one in AppLovinAds.loadedAd, which is destroyed first, and its view goes
 * to the callback. A failed load passes the SDK message on.
 */
package ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import callbacks.AdCallback;
import model.AdNetwork;

public final class NativeMediumAdListener extends MaxNativeAdListener {
    public final AppLovinAds manager;
    public final AdCallback listener;

    public NativeMediumAdListener(AppLovinAds manager, AdCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        Log.d("AppLovinMax", "NewEngine showAppLovinNativeMedium mediation ApplovinMax " +
                maxAd.getNetworkName() + " " + maxAd.getNetworkPlacement() + "  "
                + maxAd.getPlacement() + "  " + maxAd.getFormat() + "  " + maxAd.getWaterfall());
        // Destroy any previously loaded native ad.
        if (manager.loadedAd != null) {
            // Destroying through manager.nativeAdLoader works because loadNativeAd resets loadedAd
            // to null each time it builds a new loader.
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
        Log.d("AppLovinMax", "NewEngine showAppLovinNativeMedium mediation ApplovinMax " + maxError.getMessage());
        // The previously shown ad stays in loadedAd after a failure; only the error message is
        // forwarded.
        listener.onAdFailed(AdNetwork.ADS_APPLOVIN_MAX, maxError.getMessage());
    }

    @Override
    public void onNativeAdClicked(MaxAd maxAd) {
        // Optional click callback
    }
}
