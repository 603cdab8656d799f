package ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import callbacks.InterstitialAdCallback;
import model.AdNetwork;

/**
 * Interstitial listener. Load and display failures reach the callback only when isMineNor is true,
 * while loaded and closed events always do.
 */
public final class FullAdsListener implements MaxAdListener {

    public final InterstitialAdCallback callback;
    public boolean isMineNor;

    public FullAdsListener(MaxInterstitialAd ad, InterstitialAdCallback callback,
                           boolean isMineNor) throws Exception {
        this.callback = callback;
        this.isMineNor = isMineNor;

        Log.d("AppLovinMaxFullAds", "loadAppLovinFullAds 111111: " + callback);

        // The fields are set before this check. Both callers in AppLovinAds catch the exception
        // and report onAdFailed.
        if (ad == null) {
            throw new Exception("AdView and AppAdsListener cannot be null ");
        }
    }


    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d("AppLovinMaxFullAds", "NewEngine getNewCacheFullPageAd medaition applovinMax "
                + maxAd.getNetworkName() + " " + maxAd.getNetworkPlacement() + "  "
                + maxAd.getPlacement() + "  " + maxAd.getFormat() + "  " + maxAd.getWaterfall());
        // This is called regardless of isMineNor, including for reloads started after a failed
        // show.
        callback.onAdLoaded();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Log.d("AppLovinMaxFullAds", "onAdDisplayed: ");
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Log.d("AppLovinMaxFullAds", "onAdClicked: ");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Closing notifies the callback whatever isMineNor is.
        callback.onAdClosed();
        Log.d("AppLovinMaxFullAds", "onAdHidden: ");
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        Log.d("AppLovinMaxFullAds", "onAdLoadFailed: ");

        // Without isMineNor a failed load is only logged, and the callback hears nothing.
        if (isMineNor) {
            callback.onAdFailed(AdNetwork.FULL_ADS_APPLOVIN_MAX, maxError.getMessage());
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Log.d("AppLovinMaxFullAds", "onAdDisplayFailed: ");


        // The same rule as load failures: with isMineNor false a failed display is only logged.
        if (isMineNor) {
            callback.onAdFailed(AdNetwork.FULL_ADS_APPLOVIN_MAX, maxError.getMessage());
        }
    }

}
