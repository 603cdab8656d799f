package app.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import ads.AdsLaunchListener;
import common.AdRequest;
import config.AppConfig;
import contracts.Hideable;
import listener.RewardedListener;
import listeners.LaunchAdsListener;
import s8.BannerAdListener;

/**
 * The app's one entry point for ads and the premium page. For now no ad network is wired in: no
 * ad is ever shown (so paying users, see AppConfig.isProUser, never get one), ad views are empty
 * containers, and every listener gets its "no ad" answer at once so each flow moves on.
 */
public final class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;

    /** Layout the splash prepares for a banner while the next screen loads. */
    public View progressLayout;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** A banner for the placement; an empty container while no banner can load. */
    public View getBannerView(Activity activity, String placement) {
        return getBannerView(activity, placement, null);
    }

    public View getBannerView(Activity activity, String placement, BannerAdListener listener) {
        LinearLayout container = new LinearLayout(activity);
        Log.d(TAG, "banner " + placement + ": none loaded");
        if (listener != null) {
            listener.onAdFailed();
        }
        return container;
    }

    /** A native ad view for the placement; an empty container while none can load. */
    public View getNativeMedium(Activity activity, String placement) {
        return getBannerView(activity, placement, null);
    }

    /** Banner preloaded into a container for a later screen. */
    public void loadBanner(Activity activity, String placement, AdRequest request, View container) {
        Log.d(TAG, "preload banner " + placement + ": none loaded");
    }

    /** Preloads the full-screen ad. */
    public void prepareAds(Activity activity) {
        prepareAds(activity, new AdRequest());
    }

    public void prepareAds(Activity activity, AdRequest request) {
        Log.d(TAG, "preload full-screen ad: none loaded");
    }

    /** Shows a full-screen ad at a navigation point, when one is ready. */
    public void showFullAds(Activity activity, String placement, String from, boolean force) {
        Log.d(TAG, "full-screen ad " + placement + " " + from + ": none shown");
    }

    public void showFullAds(Activity activity, String placement, AdRequest request) {
        showFullAds(activity, placement, "", false);
    }

    /** Launch ad of the splash engine: the listener is told the step is over. */
    public void showFullAds(Activity activity, String placement, AdsLaunchListener listener) {
        showFullAds(activity, placement, "", false);
        listener.openDashboard();
    }

    /** Launch ad of the launch screen: the listener is told the ad is closed. */
    public void showFullAds(Activity activity, LaunchAdsListener listener) {
        showFullAds(activity, "Launch", "", false);
        listener.onAdClosed();
    }

    /** Loads a rewarded ad; the overlay is hidden only once one is ready. */
    public void loadRewardedAd(Activity activity, Hideable overlay) {
        Log.d(TAG, "rewarded ad: none loaded");
    }

    public void showRewardedVideo(Activity activity, AdRequest request, RewardedListener listener) {
        listener.onRewardedFailed("no rewarded ad loaded");
    }

    public void showCrossPromotion(Activity activity) {
        Log.d(TAG, "cross promotion: nothing to show");
    }

    /** Exit prompt on back from the dashboard: with no exit ad the app closes. */
    public void showExitPrompt(Activity activity, View adContainer) {
        activity.finish();
    }

    /** Engine work when the dashboard opens (launch prompts are checked by the dashboard). */
    public void handleAppLaunch(Activity activity) {
        Log.d(TAG, "app launch " + activity.getClass().getSimpleName());
    }

    /** Opens the premium page in the remote-configured theme. */
    public void showProScreen(Activity activity, String fromSplash, String page) {
        String theme = "theme2".equalsIgnoreCase(AppConfig.inappTheme) ? "theme2" : "theme1";
        Intent intent = new Intent().setClassName(activity, "engine.app.inapp.BillingListActivity" + theme);
        activity.startActivity(intent.putExtra("FromSplash", fromSplash).putExtra("Billing_PageId", page));
    }

    public int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
