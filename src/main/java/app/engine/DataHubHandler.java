/*
 * Decides, four seconds after showLaunchAds is called, whether to show a full-screen ad for this
 * launch, based on the shared launch count in AppConstants. First each entry of
 * AppConfig.launchAdsNonRepeatList is checked for an exact match with the count; the first match
 * shows the ad and returns. Otherwise AppConfig.launchAdsRepeat acts as an interval, and the ad is
 * shown on every launch count divisible by it. Exceptions are logged and swallowed.
 */
package app.engine;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import ads.DataSendHelper;
import ads.AdsLaunchListener;
import callbacks.DataHubListener;
import config.AppConfig;
import config.AppConstants;
import config.LaunchCacheEntry;
import state.AppState;

import java.util.ArrayList;

// package: app.engine
public final class DataHubHandler implements DataHubListener {
    public final AdManager appContext;
    public final Activity activity;
    public final AdsLaunchListener listener;

    public DataHubHandler(AdManager appContext, Activity activity, AdsLaunchListener listener) {
        this.appContext = appContext;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void showLaunchAds() {
        Log.d("DataHubHandler", "Test DataHubHandler old hjhjhjhjh");
        // A Handler built without a Looper binds to the calling thread's looper, so showLaunchAds
        // must be called on a thread that has one, such as the main thread; the runnable later
        // runs on that same thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("DataHubHandler", "NewEngine showFullAdsOnLaunch Test DataHubHandler old hjhjhjhjh111");
                try {
                    AppState.log("cacheHandle >>1 " + AppConstants.launchCount);
                    ArrayList<LaunchCacheEntry> list = AppConfig.launchAdsNonRepeatList;
                    if (list != null && list.size() > 0) {
                        // Show the full ad when the launch count hits one of the configured counts
                        for (int i = 0; i < AppConfig.launchAdsNonRepeatList.size(); i++) {
                            int launchAdsCount = DataSendHelper.toInt(AppConfig.launchAdsNonRepeatList.get(i).launchAdsCount);
                            AppState.log("cacheHandle >>2 launchCount = " + AppConstants.launchCount + " | launchAdsCount = " + launchAdsCount);
                            // Example: with entries "2" and "5" and a launch count of 5, the
                            // second entry matches, the ad shows once, and the return skips the
                            // repeat rule below.
                            if (AppConstants.launchCount == launchAdsCount) {
                                AppState.log("cacheHandle >>3 " + launchAdsCount);
                                appContext.showFullAds(activity, "handleLaunchCache", listener);
                                return;
                            }
                        }
                    }
                    AppState.log("cacheHandle >>4 " + AppConfig.launchAdsRepeat);
                    String interval = AppConfig.launchAdsRepeat;
                    // Example: an interval of "3" shows the ad at launch counts 3, 6 and 9, and
                    // also at 0. A null or empty interval skips this rule; if toInt yields 0, the
                    // modulo throws and the catch below logs it.
                    if (interval != null && !interval.equalsIgnoreCase("") && AppConstants.launchCount % DataSendHelper.toInt(AppConfig.launchAdsRepeat) == 0) {
                        AppState.log("cacheHandle >>5 " + AppConfig.launchAdsRepeat);
                        appContext.showFullAds(activity, "handleLaunchCache", listener);
                    }
                } catch (Exception e) {
                    AppState.log("cacheHandle excep ");
                }
            }
        };
        // The config and launch count are read when the runnable runs, 4000 ms from now, not at
        // the time of this call.
        handler.postDelayed(runnable, 4000);
    }
}
