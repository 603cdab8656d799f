package app.util;

import android.util.Log;

import prefs.AppPreferences;

/**
 * Records the use of a rewarded feature: its stored use count (the free uses the rewarded prompt
 * counts against) grows, and the use is logged.
 */
public final class LogBuilder {
    public static void logReward(AppPreferences counter, String feature, int uses, String event) {
        counter.editor.putInt(feature, counter.getPlacementCount(feature) + uses).commit();
        Log.d("RewardedUtils", event + " used, " + counter.getPlacementCount(feature) + " so far");
    }
}
