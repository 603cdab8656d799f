package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.engine.CacheHelper;

/**
 * Counters of the rewarded-feature prompt: how often a rewarded feature was asked for since the
 * prompt last showed, and the session (launch) count it is compared with.
 */
public final class RateDialog {
    private static final String PREFS = "Voice_Lock_Application";
    private static final String USAGE = "rewarded_prompt_usage";

    public static int getUsage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(USAGE, 0);
    }

    /** Stores the usage; -1 adds one to the stored usage instead. */
    public static void setUsage(Context context, int usage) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(USAGE, usage == -1 ? prefs.getInt(USAGE, 0) + 1 : usage).apply();
    }

    public static int getSessionCount(Context context) {
        return DataSendHelper.getLaunchCount(context);
    }

    public static int parseLimit(String value) {
        return DataSendHelper.toInt(value);
    }

    /** Shows the rate dialog again, as one the user asked for. */
    public void retry(Context context) {
        new CacheHelper().showRateDialog(true, (Activity) context);
    }
}
