package engine.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import ads.AdFlags;
import config.AppConfig;

/**
 * Follows the activity on screen and the app's return to the foreground. On a return the app-open
 * ad may show, unless AdFlags.enabled was cleared before the user left for another app, or the
 * user is premium; the flag is then set again for the next return.
 */
public final class EngineActivityCallback implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    public Activity currentActivity;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_START) {
            return;
        }
        if (AdFlags.enabled && currentActivity != null && !AppConfig.isProUser(currentActivity)) {
            Log.d("EngineActivityCallback", "app-open ad may show on " + currentActivity.getClass().getSimpleName());
            app.engine.AdManager.getInstance().showAppOpenAd(currentActivity);
        }
        AdFlags.enabled = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
