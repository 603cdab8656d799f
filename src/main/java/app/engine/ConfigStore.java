package app.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;

/**
 * The engine's stored copies, in the default preferences: the last master config
 * ("_ads_response_3") and cross-promotion list. Each carries the version the server gave it
 * ("master_version", "cp_version"). "NA" means none is stored.
 */
public final class ConfigStore {
    public final SharedPreferences preferences;

    public ConfigStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getMasterData() {
        return preferences.getString("_ads_response_3", "NA");
    }

    /** The push service's name for getMasterData. */
    public String getMasterResponse() {
        return getMasterData();
    }

    public String getMasterVersion() {
        return version(getMasterData(), "master_version");
    }

    public String getCrossPromoData() {
        return preferences.getString("_cp_response_3", "NA");
    }

    public String getCrossPromoVersion() {
        return version(getCrossPromoData(), "cp_version");
    }

    public void saveMaster(String json) {
        preferences.edit().putString("_ads_response_3", json).commit();
    }

    public void saveCrossPromo(String json) {
        preferences.edit().putString("_cp_response_3", json).commit();
    }

    private static String version(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "NA");
        } catch (Exception e) {
            return "NA";
        }
    }
}
