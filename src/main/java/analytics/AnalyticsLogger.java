package analytics;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * Screen and action events. Firebase Analytics is not available here, so events go to Logcat
 * under the tag "AnalyticsLogger".
 */
public final class AnalyticsLogger {
    public static final String TAG = "AnalyticsLogger";

    public static void logEvent(Context context, String event) {
        Log.d(TAG, (context != null ? context.getClass().getSimpleName() : "App") + ": " + event);
    }

    public static void logEvent(Fragment fragment, String event) {
        Log.d(TAG, fragment.getClass().getSimpleName() + ": " + event);
    }
}
