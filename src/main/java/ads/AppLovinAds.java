/*
 * Wraps the AppLovin MAX SDK behind one process-wide instance that loads banners, native ads and
 * interstitials and reports each outcome to an AdCallback or InterstitialAdCallback. Native loads
 * share one MaxNativeAdLoader, kept until the activity or trimmed ad unit id changes. The native
 * listeners write each shown ad into loadedAd so the next load can release it. The interstitialAd
 * field links the two interstitial methods: loadInterstitial creates and loads it, and
 * showInterstitial shows it when ready or clears it and may start a new load.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.sdk.AppLovinSdkUtils;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import callbacks.AdCallback;
import callbacks.InterstitialAdCallback;
import model.AdNetwork;

public final class AppLovinAds {
    public static AppLovinAds instance;
    public MaxInterstitialAd interstitialAd;

    public MaxAd loadedAd;
    public MaxNativeAdLoader nativeAdLoader;
    private String nativeAdUnitId;
    private Activity nativeActivity;

    /**
     * Creates the shared instance on first use; the null check is repeated inside the lock on
     * AdsSingletonLock.class so a thread that waited there reuses the object made by the thread
     * before it.
     */
    public static AppLovinAds getInstance() {
        if (instance == null) {
            synchronized (AdsSingletonLock.class) {
                if (instance == null) {
                    instance = new AppLovinAds();
                }
            }
        }
        return instance;
    }

    /**
     * The banner view is not returned; it is handed to AppLovinMaxAdListener together with the
     * callback, and the load starts at the end of this method.
     */
    public void loadBanner(final Activity activity, String idBanner, AdCallback listener) {

        AdNetwork adNetwork = AdNetwork.ADS_APPLOVIN_MAX;

        // A null or empty id reports failure and returns before any view is created.
        if (idBanner == null || idBanner.equals("")){
            listener.onAdFailed(adNetwork, "Banner Id null");
            return;
        }
        idBanner = idBanner.trim();
        MaxAdView bannerView = new MaxAdView(idBanner, MaxAdFormat.BANNER, activity);

        try {
            bannerView.setListener(new AppLovinMaxAdListener(bannerView, listener));
        } catch (Exception e) {
            listener.onAdFailed(adNetwork, e.getMessage());
            e.printStackTrace();
        }

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The SDK gives the adaptive banner height for this activity in dp; converting it to
        // pixels makes the layout height match the ad, while the width fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());

        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        // Asks for an adaptive banner, which matches the adaptive height used for the layout
        // above.
        bannerView.setExtraParameter("adaptive_banner", "true");
        bannerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.banner_applovin_bg_color));

        // Load the ad
        bannerView.loadAd();
    }

    /**
     * Loads one native ad. The listener (medium, large or rectangle) hands the view to its
     * callback and releases the ad loaded before, through the same loader.
     */
    public void loadNativeAd(final Activity activity, String idNative, MaxNativeAdListener nativeListener, AdCallback listener) {
        // The id is trimmed before the check, so an id of only spaces also counts as missing.
        if (idNative == null || idNative.trim().equals("")) {
            listener.onAdFailed(AdNetwork.ADS_APPLOVIN_MAX, "Native Id null");
            return;
        }
        String adUnitId = idNative.trim();
        // The loader is reused only while both the activity and the trimmed id match the last
        // call; otherwise the old loader and the ad it loaded are destroyed first. Example: "abc "
        // after "abc" from the same activity reuses the loader.
        if (nativeAdLoader == null || nativeActivity != activity || !adUnitId.equals(nativeAdUnitId)) {
            if (nativeAdLoader != null) {
                if (loadedAd != null) {
                    nativeAdLoader.destroy(loadedAd);
                    loadedAd = null;
                }
                nativeAdLoader.destroy();
            }
            nativeAdLoader = new MaxNativeAdLoader(adUnitId, activity);
            nativeAdUnitId = adUnitId;
            nativeActivity = activity;
        }
        // The listener is replaced on every call, so a reused loader reports to the caller of this
        // call.
        nativeAdLoader.setNativeAdListener(nativeListener);
        nativeAdLoader.loadAd();
    }

    /**
     * Each call builds a new MaxInterstitialAd and overwrites the field; isShowOnExit becomes
     * FullAdsListener's isMineNor, which decides whether load failures reach the callback.
     */
    public void loadInterstitial(final Activity cnt, String idFull,
                                        InterstitialAdCallback listener, final boolean isShowOnExit) {

        AdNetwork adNetwork = AdNetwork.FULL_ADS_APPLOVIN_MAX;

        if (idFull == null || idFull.equals("")){
            listener.onAdFailed(adNetwork, "FUll ads id null");
            return;
        }

        idFull = idFull.trim();

        interstitialAd = new MaxInterstitialAd(idFull, cnt);

        try {
            FullAdsListener fullAdsListener = new FullAdsListener(interstitialAd, listener, isShowOnExit);
            interstitialAd.setListener(fullAdsListener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed(adNetwork, e.getMessage());
        }

        // Load the interstitialAd
        interstitialAd.loadAd();
    }

    /**
     * A ready ad is shown at once; otherwise the field is cleared, failure is reported right away
     * and, unless isShowOnExit is set, a new load starts.
     */
    public void showInterstitial(final Activity cnt, String idFull, InterstitialAdCallback listener, final boolean isShowOnExit) {

        AdNetwork adNetwork = AdNetwork.FULL_ADS_APPLOVIN_MAX;

        // First, check whether an interstitial is ready to be shown
        if (interstitialAd != null && interstitialAd.isReady()) {
            // The listener is swapped after showAd with isMineNor true, so display failures and
            // closes of this ad reach the callback.
            interstitialAd.showAd();

            try {
                interstitialAd.setListener(new FullAdsListener(interstitialAd, listener, true));
            } catch (Exception e) {
                e.printStackTrace();
                listener.onAdFailed(adNetwork, e.getMessage());
            }

        } else {
            interstitialAd = null;
            if (!isShowOnExit){
                // The reload passes false, so a failed reload stays silent, while a successful one
                // still calls onAdLoaded on the same callback that gets the failure below.
                loadInterstitial(cnt, idFull, listener, false);
            }
            listener.onAdFailed(adNetwork, "Ads is null");

        }
    }
}
