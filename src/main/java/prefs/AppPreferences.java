package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own settings in the "Voice_Lock_Application" preferences: first-run and privacy
 * flags, the chosen language, rewarded-feature counters, the premium marker and the engine's
 * registration values.
 */
public final class AppPreferences {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /** True until the user has gone past the splash terms once. */
    public boolean isPrivacyAccepted() {
        return preferences.getBoolean("privacy_accepted", false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        editor.putBoolean("privacy_accepted", accepted).commit();
    }

    /** After this the splash no longer treats the launch as the first one. */
    public void markSplashShown() {
        editor.putString("getFirsttimeString1", "false").commit();
    }

    /** Stores the language row picked; the launch flow then skips the language screen. */
    public void putSelectedLanguagePosition(int position) {
        editor.putInt("selected_language_position", position).putBoolean("lang_pref", true).commit();
    }

    /** How often the rewarded feature was used. */
    public int getPlacementCount(String feature) {
        return preferences.getInt(feature, 0);
    }

    /** How often a rewarded feature was used today. */
    public int getTodayCount() {
        return preferences.getInt(todayKey(), 0);
    }

    public static String todayKey() {
        return "reward_count_" + new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    public void setPremium(boolean premium) {
        editor.putBoolean("is_premium", premium);
    }

    public void save() {
        editor.commit();
    }

    public String getStoredReferrer() {
        return preferences.getString("key_referrerId_3", "NA");
    }

    public boolean getReferralStatus() {
        return preferences.getBoolean("_referal_register_3", false);
    }

    public void onReferralFailed() {
        editor.putBoolean("_referal_register_3", false).commit();
    }

    public void onGcmRequestFailed() {
        editor.putBoolean("_gcm_registration_3", false).commit();
    }

    /** The app version whose topic is subscribed. */
    public String getSavedVersion() {
        return preferences.getString("key_topic_app_ver", "NA");
    }
}
