package app.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.util.ArrayList;

import ads.AdMobManager;
import ads.AdsLaunchListener;
import ads.AppLovinAds;
import ads.AppOpenAdManager;
import ads.InhouseAd;
import ads.NativeMediumAdListener;
import adsdata.AdItem;
import app.minenor.MineNorHandler;
import callbacks.AdCallback;
import callbacks.AppOpenCallback;
import callbacks.InterstitialAdCallback;
import common.AdRequest;
import config.AppConfig;
import contracts.Hideable;
import engine.app.exitapp.ExitAdsActivity;
import listener.RewardedListener;
import listeners.LaunchAdsListener;
import model.AdNetwork;
import s8.BannerAdListener;

/**
 * The app's one entry point for ads and the premium page. Banners try AdMob, then AppLovin MAX,
 * then the app's own (in-house) ads; native ads try MAX, then in-house; full-screen, app-open and
 * rewarded ads come from MAX. Ad unit ids come from the master config (AppConfig), and a paying
 * user (AppConfig.isProUser) is never shown or sent any ad.
 */
public final class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;

    /** Layout the splash prepares for a banner while the next screen loads. */
    public View progressLayout;
    /** The dashboard's rate and update dialogs (created there on first use). */
    public CacheHelper cacheHelper;

    private MaxRewardedAd rewardedAd;
    private boolean rewardedReady;
    private RewardedListener rewardedListener;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** A banner for the placement: a container that gets the first network's banner that loads. */
    public View getBannerView(Activity activity, String placement) {
        return getBannerView(activity, placement, null);
    }

    public View getBannerView(Activity activity, String placement, BannerAdListener listener) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        loadBannerInto(activity, placement, container, listener);
        return container;
    }

    /** Banner preloaded into a container for a later screen. */
    public void loadBanner(Activity activity, String placement, AdRequest request, View container) {
        if (container instanceof ViewGroup) {
            loadBannerInto(activity, placement, (ViewGroup) container, null);
        }
    }

    private void loadBannerInto(Activity activity, String placement, ViewGroup container, BannerAdListener listener) {
        if (AppConfig.isProUser(activity)) {
            Log.d(TAG, "banner " + placement + ": none for a paying user");
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        AdMobManager.getInstance(activity).loadBanner(activity, placement, AppConfig.admobBannerId,
                new ViewCallback(container, listener, () ->
                        AppLovinAds.getInstance().loadBanner(activity, AppConfig.maxBannerId,
                                new ViewCallback(container, listener, () -> {
                                    LinearLayout inhouse = container instanceof LinearLayout
                                            ? (LinearLayout) container : new LinearLayout(activity);
                                    new InhouseAd().loadBanner(activity, inhouse, "bottom_banner",
                                            new ViewCallback(container, listener, null));
                                }))));
    }

    /** A native ad view for the placement: MAX native, else an in-house native ad. */
    public View getNativeMedium(Activity activity, String placement) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        if (AppConfig.isProUser(activity)) {
            return container;
        }
        AppLovinAds manager = AppLovinAds.getInstance();
        ViewCallback callback = new ViewCallback(container, null, () ->
                new InhouseAd().loadNative(activity, container, "native_medium", new ViewCallback(container, null, null)));
        manager.loadNativeAd(activity, AppConfig.maxNativeId, new NativeMediumAdListener(manager, callback), callback);
        return container;
    }

    /** Preloads the full-screen ad. */
    public void prepareAds(Activity activity) {
        prepareAds(activity, new AdRequest());
    }

    public void prepareAds(Activity activity, AdRequest request) {
        if (AppConfig.isProUser(activity)) {
            return;
        }
        AppLovinAds.getInstance().loadInterstitial(activity, AppConfig.maxInterstitialId,
                new FullScreenCallback(activity, false, null), false);
    }

    /**
     * Shows the full-screen ad at a navigation point when one is ready, else starts loading one for
     * the next point. With force, an ad that finishes loading now is shown at once.
     */
    public void showFullAds(Activity activity, String placement, String from, boolean force) {
        showFullScreen(activity, placement + " " + from, new FullScreenCallback(activity, force, null));
    }

    public void showFullAds(Activity activity, String placement, AdRequest request) {
        showFullAds(activity, placement, "", false);
    }

    /** Launch ad of the splash engine: the listener hears whether an ad was shown and closed. */
    public void showFullAds(Activity activity, String placement, AdsLaunchListener listener) {
        showFullScreen(activity, placement, new FullScreenCallback(activity, false, shown -> {
            if (shown) {
                listener.openDashboardAfterAdLoaded();
            } else {
                listener.openDashboard();
            }
        }));
    }

    /** Launch ad of the launch screen: the listener is told once the ad is closed, or none shows. */
    public void showFullAds(Activity activity, LaunchAdsListener listener) {
        showFullScreen(activity, "Launch", new FullScreenCallback(activity, false, shown -> listener.onAdClosed()));
    }

    private void showFullScreen(Activity activity, String placement, FullScreenCallback callback) {
        if (AppConfig.isProUser(activity)) {
            Log.d(TAG, "full-screen ad " + placement + ": none for a paying user");
            callback.finish(false);
            return;
        }
        AppLovinAds.getInstance().showInterstitial(activity, AppConfig.maxInterstitialId, callback, false);
    }

    /** Loads a rewarded ad; the overlay over "watch ad" is hidden once one is ready. */
    public void loadRewardedAd(Activity activity, Hideable overlay) {
        if (AppConfig.isProUser(activity)) {
            overlay.hide();
            return;
        }
        if (rewardedReady) {
            overlay.hide();
            return;
        }
        String id = AppConfig.maxRewardedId;
        if (id == null || id.trim().isEmpty()) {
            return;
        }
        rewardedAd = MaxRewardedAd.getInstance(id.trim(), activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (rewardedListener != null) {
                    rewardedListener.onRewarded();
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                rewardedReady = true;
                overlay.hide();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d(TAG, "rewarded ad: " + error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                rewardedReady = false;
                if (rewardedListener != null) {
                    rewardedListener.onRewardedFailed(error.getMessage());
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                rewardedReady = false;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }
        });
        rewardedAd.loadAd();
    }

    /** Shows the loaded rewarded ad; the listener hears of the reward, or why none could show. */
    public void showRewardedVideo(Activity activity, AdRequest request, RewardedListener listener) {
        if (rewardedAd == null || !rewardedReady || AppConfig.isProUser(activity)) {
            listener.onRewardedFailed("no rewarded ad loaded");
            return;
        }
        rewardedListener = listener;
        rewardedReady = false;
        rewardedAd.showAd();
    }

    /**
     * App-open ad on return to the app. EngineActivityCallback asks only when the app itself did
     * not send the user out (AdFlags).
     */
    public void showAppOpenAd(Activity activity) {
        if (AppConfig.isProUser(activity)) {
            return;
        }
        AppOpenAdManager.getInstance(activity).showAdIfAvailable(activity, AppConfig.maxAppOpenId, loggingAppOpenCallback("app-open ad"));
    }

    /** An app-open callback that only logs a failure under the given label. */
    private static AppOpenCallback loggingAppOpenCallback(String label) {
        return new AppOpenCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailed(AdNetwork network, String error) {
                Log.d(TAG, label + ": " + error);
            }
        };
    }

    /**
     * Cross-promotion at launch, for users without premium: the engine's promoted apps in the grid of
     * the exit screen, or while it lists none, the in-house cp_start ad. A tapped app opens its link.
     */
    public void showCrossPromotion(Activity activity) {
        if (AppConfig.isProUser(activity)) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        ArrayList<AdItem> apps = AdItem.fromCrossPromo(activity);
        if (!apps.isEmpty()) {
            RecyclerView grid = new RecyclerView(activity);
            grid.setLayoutManager(new GridLayoutManager(activity, 3));
            grid.setAdapter(new MineNorHandler(apps, (view, link) -> ExitAdsActivity.openLink(activity, link)));
            dialog.setContentView(grid);
            dialog.show();
            return;
        }
        LinearLayout container = new LinearLayout(activity);
        dialog.setContentView(container);
        new InhouseAd().loadBanner(activity, container, "cp_start", new AdCallback() {
            @Override
            public void onAdLoaded(View adView) {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onAdFailed(AdNetwork network, String error) {
                Log.d(TAG, "cross promotion: " + error);
            }
        });
    }

    /** Exit prompt on back from the dashboard: Cancel stays, Exit closes it; users without premium see an ad in it. */
    public void showExitPrompt(Activity activity, View adContainer) {
        Dialog prompt = new Dialog(activity);
        prompt.setContentView(R.layout.activity_exit_ads);
        ((ViewGroup) prompt.findViewById(R.id.exitAdsContainer)).addView(getNativeMedium(activity, "Exit_Page"));
        prompt.findViewById(R.id.btnExitNo).setOnClickListener(v -> prompt.dismiss());
        prompt.findViewById(R.id.btnExitYes).setOnClickListener(v -> {
            prompt.dismiss();
            activity.finish();
        });
        prompt.show();
    }

    /** Engine work when the dashboard opens: the full-screen and app-open ads are preloaded. */
    public void handleAppLaunch(Activity activity) {
        if (AppConfig.isProUser(activity)) {
            return;
        }
        prepareAds(activity);
        AppOpenAdManager.getInstance(activity).loadAd(activity, AppConfig.maxAppOpenId, loggingAppOpenCallback("app-open preload"), false);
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

    /** Puts a loaded ad view into the container; a failure moves on to the next network. */
    private static final class ViewCallback implements AdCallback {
        private final ViewGroup container;
        private final BannerAdListener listener;
        private final Runnable next;

        ViewCallback(ViewGroup container, BannerAdListener listener, Runnable next) {
            this.container = container;
            this.listener = listener;
            this.next = next;
        }

        @Override
        public void onAdLoaded(View adView) {
            if (adView != container) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.removeAllViews();
                container.addView(adView);
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(AdNetwork network, String error) {
            Log.d(TAG, network + ": " + error);
            if (next != null) {
                next.run();
            } else if (listener != null) {
                listener.onAdFailed();
            }
        }
    }

    /** Told whether a full-screen ad was shown (and closed) or none could show. */
    private interface ShownListener {
        void onDone(boolean shown);
    }

    /**
     * Full-screen ad events of one call: the closed ad is replaced by a new preload, and the
     * caller's listener hears the outcome once.
     */
    private final class FullScreenCallback implements InterstitialAdCallback {
        private final Activity activity;
        private final boolean force;
        private final ShownListener done;
        private boolean told;
        private boolean forcedShow;

        FullScreenCallback(Activity activity, boolean force, ShownListener done) {
            this.activity = activity;
            this.force = force;
            this.done = done;
        }

        @Override
        public void onAdLoaded() {
            // A forced call shows the ad that was loading when it came, once.
            if (force && !forcedShow && !activity.isFinishing()) {
                forcedShow = true;
                AppLovinAds.getInstance().showInterstitial(activity, AppConfig.maxInterstitialId, this, true);
            }
        }

        @Override
        public void onAdClosed() {
            finish(true);
            prepareAds(activity);
        }

        @Override
        public void onAdFailed(AdNetwork network, String error) {
            Log.d(TAG, network + ": " + error);
            finish(false);
        }

        void finish(boolean shown) {
            if (done != null && !told) {
                told = true;
                done.onDone(shown);
            }
        }
    }
}
