package device;

import android.content.Context;

import config.AppConstants;
import prefs.AppPreferences;

/**
 * The device details of DeviceInfo for the engine's payloads, plus the launch count; initialised
 * once by the Application before any SDK starts.
 */
public final class DeviceInfo2 extends DeviceInfo {
    public static Context appContext;
    public static AppPreferences preferences;

    public static void initialize(Context context, AppPreferences appPreferences) {
        appContext = context;
        preferences = appPreferences;
    }

    /** This run's launch count (set by the splash), as text. */
    public static String getLaunchCount() {
        return String.valueOf(AppConstants.launchCount);
    }
}
