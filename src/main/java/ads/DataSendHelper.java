package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import config.AppConfig;
import config.AppConstants;
import device.DeviceInfo2;

/**
 * Engine utility: number parsing of config values, the ad counters of the rewarded flow, and the
 * online check that gates full-screen ads and remote media.
 */
public final class DataSendHelper {
    private static final String PREFS = "Voice_Lock_Application";
    private static final String ADS_COUNT = "rewarded_ads_count";

    /** A config number as int; empty, null or non-numeric text gives 0. */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseCount(String value) {
        return toInt(value);
    }

    /** Launches of the app so far, this one included. */
    public static int getLaunchCount(Context context) {
        return AppConstants.launchCount;
    }

    public static int getAdsCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(ADS_COUNT, 0);
    }

    /** Stores the count; -1 adds one to the stored count instead. */
    public static void setAdsCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(ADS_COUNT, count == -1 ? prefs.getInt(ADS_COUNT, 0) + 1 : count).apply();
    }

    /** True while a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Full-screen ads are asked for only while online. */
    public static boolean isEligible(Context context) {
        return isNetworkAvailable(context);
    }

    /** Remote media (premium page header) is loaded only while online. */
    public static boolean isMediaAllowed(Context context) {
        return isNetworkAvailable(context);
    }

    /** Opens a mail draft for feedback, with the app and device details filled in. */
    public void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, DeviceInfo2.getAppName(activity) + " feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "\n\nApp version: " + DeviceInfo2.getVersionName(activity)
                + "\nDevice: " + DeviceInfo2.getDeviceName() + ", Android " + DeviceInfo2.getOsVersion());
        AdFlags.enabled = false;
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    /** Opens the share sheet with the app's share text and link. */
    public void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareAppText + " " + AppConfig.shareAppLink);
        AdFlags.enabled = false;
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
