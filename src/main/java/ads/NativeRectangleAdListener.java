/*
 * MAX native listener for the rectangle layout, set on AppLovinAds' shared loader by loadNativeAd.
 * On load it destroys the ad in AppLovinAds.loadedAd, keeps the new one there and passes its view
 * to the callback. On failure it forwards the SDK's message.
 */
package ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import callbacks.AdCallback;
import model.AdNetwork;

public final class NativeRectangleAdListener extends MaxNativeAdListener {
    public final AppLovinAds manager;
    public final AdCallback listener;

    public NativeRectangleAdListener(AppLovinAds manager, AdCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        Log.d("AppLovinMax", "NewEngine showNativeRectangleAds mediation ApplovinMax " +
                maxAd.getNetworkName() + " " + maxAd.getNetworkPlacement() + "  "
                + maxAd.getPlacement() + "  " + maxAd.getFormat() + "  " + maxAd.getWaterfall());

        if (manager.loadedAd != null) {
            // loadedAd can only have come from the current loader, since loadNativeAd clears it
            // when it swaps loaders.
            manager.nativeAdLoader.destroy(manager.loadedAd);
        }
        // Kept so the next loaded ad, or a loader change, can destroy it.
        manager.loadedAd = maxAd;
        listener.onAdLoaded(maxNativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitID, MaxError maxError) {
        Log.d("AppLovinMax", "NewEngine showNativeRectangleAds mediation ApplovinMax " + maxError.getMessage());
        // Only the message text is forwarded; loadedAd keeps the ad shown before.
        listener.onAdFailed(AdNetwork.ADS_APPLOVIN_MAX, maxError.getMessage());
    }

    @Override
    public void onNativeAdClicked(MaxAd maxAd) {
        // Optional click callback
    }
}
