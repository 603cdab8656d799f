/*
 * Holds one shared AppLovin app-open ad and reloads it after each showing. loadAd builds a new ad
 * with its own listener unless a ready one is already cached, and showAdIfAvailable either shows
 * the cached ad or starts a load and reports failure. After the ad is hidden, the listener clears
 * the field and reloads silently, so a ready ad is usually waiting for the next call.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import callbacks.AppOpenCallback;
import model.AdNetwork;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

public final class AppOpenAdManager {
    public static AppOpenAdManager instance;

    public static AppOpenAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AppOpenAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * The single cached ad, shared with AppOpenAdListener, which also sets it to null when the ad
     * is hidden.
     */
    public MaxAppOpenAd appOpenAd;

    public final void loadAd(final Context context, String appOpenId, final AppOpenCallback callback, final boolean notifyCallback) {
        AdNetwork adNetwork = AdNetwork.APP_OPEN_ADS_APPLOVIN;

        // These precondition failures reach the callback even when notifyCallback is false.
        if (context == null || appOpenId == null || appOpenId.equals("")) {
            callback.onAdFailed(adNetwork, "Id null");
            return;
        }

        // Only a ready ad stops the call; one that is still loading is replaced by a new instance.
        if (appOpenAd != null && appOpenAd.isReady()) {
            return;
        }

        appOpenAd = new MaxAppOpenAd(appOpenId, context);

        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // notifyCallback gates only the load outcome; the close and display-failure events
                // below always reach the callback.
                if (notifyCallback) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                if (notifyCallback) {
                    callback.onAdFailed(AdNetwork.APP_OPEN_ADS_APPLOVIN, error.getMessage());
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {

            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                appOpenAd = null;
                callback.onAdClosed();
                // Reloads with the same context and id, silently, so the caller hears only that
                // the ad closed.
                loadAd(context, appOpenId, callback, false);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                callback.onAdFailed(AdNetwork.APP_OPEN_ADS_APPLOVIN, error.getMessage());
            }
        });

        appOpenAd.loadAd();
    }

    /**
     * Shows the loaded app-open ad. With none ready, a load starts for the next return and the
     * callback hears that nothing showed.
     */
    public final void showAdIfAvailable(Activity activity, String appOpenId, AppOpenCallback callback) {
        if (appOpenAd != null && appOpenAd.isReady()) {
            appOpenAd.showAd();
            return;
        }
        // With a null or empty id, the callback hears two failures: "Id null" from loadAd, then
        // the not-ready message.
        loadAd(activity, appOpenId, callback, false);
        callback.onAdFailed(AdNetwork.APP_OPEN_ADS_APPLOVIN, "App open ad not ready");
    }
}
