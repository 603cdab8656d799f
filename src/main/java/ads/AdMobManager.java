/*
 * Creates and loads AdMob banner views for an activity, sized as anchored adaptive banners that
 * span the screen width. One shared manager is built lazily, and building it starts Mobile Ads
 * initialization. Both load methods follow the same path: check the ad unit id, create and size an
 * AdView, apply the shared request configuration, attach a BannerAdListener and load. The listener
 * then reports the loaded view or the error to the caller's AdCallback. The collapsible variant
 * differs only by an AdMob network extra on the request.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import callbacks.AdCallback;
import model.AdNetwork;
import config.AdConfig;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public final class AdMobManager {
    public static AdMobManager instance;

    public AdMobManager(Context context) {
        MobileAds.initialize(context, new AdMobInitListener());
    }

    /**
     * The context from the first call is the one used to initialize Mobile Ads; contexts passed on
     * later calls are ignored once the instance exists.
     */
    public static AdMobManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdMobManager.class) {
                if (instance == null) {
                    instance = new AdMobManager(context);
                }
            }

        }

        return instance;
    }

    public final void loadBanner(Activity activity, String placeMent, String adUnitId, AdCallback callback) {
        AdNetwork adNetwork = AdNetwork.ADS_ADMOB;

        // A null or empty id fails at once through the callback, and no view is created or loaded.
        if (adUnitId == null || adUnitId.equals("")) {
            callback.onAdFailed(adNetwork, "Banner Id null");
            return;
        }

        AdView adView = new AdView(activity);

        adView.setAdUnitId(adUnitId);

        adView.setAdSize(getAdaptiveBannerSize(activity));

        AdRequest adRequest = new AdRequest.Builder().build();

        // The request configuration is SDK-wide, so setting it here applies to every later request
        // in the process, not only this banner.
        MobileAds.setRequestConfiguration(AdConfig.getRequestConfiguration());

        try {
            // BannerAdListener's constructor is declared to throw and logs the request event, so
            // it is built inside the try; any exception there or in loadAd is reported to the
            // callback as a failure.
            adView.setAdListener(new BannerAdListener(activity, adView, placeMent, callback));
            adView.loadAd(adRequest);

        } catch (Exception e) {
            callback.onAdFailed(adNetwork, e.getMessage());
            e.printStackTrace();
        }
    }

    public final void loadCollapsibleBanner(Activity activity, String placeMent, String adUnitId, AdCallback callback) {
        AdNetwork adNetwork = AdNetwork.ADS_ADMOB;

        if (adUnitId == null || adUnitId.equals("")) {
            callback.onAdFailed(adNetwork, "Banner Id null");
            return;
        }

        AdView adView = new AdView(activity);

        adView.setAdUnitId(adUnitId);

        adView.setAdSize(getAdaptiveBannerSize(activity));

        Bundle extras = new Bundle();

        // This network extra asks AdMob to serve the banner as collapsible, anchored at the bottom
        // edge.
        extras.putString("collapsible", "bottom");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        MobileAds.setRequestConfiguration(AdConfig.getRequestConfiguration());

        try {
            adView.setAdListener(new BannerAdListener(activity, adView, placeMent, callback));
            adView.loadAd(adRequest);

        } catch (Exception e) {
            callback.onAdFailed(adNetwork, e.getMessage());
            e.printStackTrace();
        }
    }

    public final AdSize getAdaptiveBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width from pixels to density-independent units, truncating; for
        // example, 1080 px at density 2.75 gives 392.7, so 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, adWidth);
    }
}
