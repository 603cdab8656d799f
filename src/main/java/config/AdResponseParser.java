package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import app.engine.ConfigStore;
import app.engine.EngineCipher;
import billing.BillingCatalog;
import callbacks.DataHubListener;
import device.DeviceInfo2;
import state.AppState;
import util.AdResponse;

/**
 * Reads the engine server's replies: the version check, the master config (into AppConfig), the
 * cross-promotion list, the push and referral registrations, topics, notifications and in-house
 * ads. Registration results go to the "Voice_Lock_Application" preferences.
 */
public final class AdResponseParser {
    public final Gson gson = new Gson();
    /** Set by the engine; decodes the {"data": ...} replies. */
    public EngineCipher cipher;
    /** Each is told once, after the next master config is in AppConfig. */
    public final ArrayList<DataHubListener> listeners = new ArrayList<>();

    public interface Callback {
        void onBannerReady();

        void onMasterReady();
    }

    public interface TopicCallback {
        void onTopicsResponse(String response);
    }

    public interface AdResponseHandler {
        void onParsed(AdResponse response);
    }

    public interface ResponseCallback {
        void handleResponse(String response);
    }

    /**
     * {"status":"0","master_version":..,"cp_version":..}: a master config or cross-promotion list
     * whose version differs from the stored one (or that was never stored) is fetched; an unchanged
     * master is parsed from the stored copy.
     */
    public void parseVersionResponse(Context context, String json, Callback callback) throws JSONException {
        JSONObject reply = new JSONObject(json);
        ConfigStore store = new ConfigStore(context);
        if (store.getMasterData().equals("NA") || !reply.optString("master_version").equals(store.getMasterVersion())) {
            callback.onMasterReady();
        } else {
            parseAdsResponse(context, store.getMasterData(), null);
        }
        if (store.getCrossPromoData().equals("NA") || !reply.optString("cp_version").equals(store.getCrossPromoVersion())) {
            callback.onBannerReady();
        }
    }

    /**
     * Copies each key of the master config that names a static value of AppConfig or of the
     * BillingCatalog (plans "items", feature rows "features") into it, the purchase flags excepted;
     * stores the config, then tells the listeners (and the one given).
     */
    public void parseAdsResponse(Context context, String json, DataHubListener listener) {
        try {
            JSONObject master = new JSONObject(json);
            ArrayList<Field> fields = new ArrayList<>(java.util.Arrays.asList(AppConfig.class.getFields()));
            fields.addAll(java.util.Arrays.asList(BillingCatalog.class.getFields()));
            for (Field field : fields) {
                String name = field.getName();
                if (!master.has(name) || !Modifier.isStatic(field.getModifiers()) || field.getType() == boolean.class) {
                    continue;
                }
                field.set(null, field.getType() == String.class ? master.getString(name)
                        : gson.fromJson(master.get(name).toString(), field.getGenericType()));
            }
            new ConfigStore(context).saveMaster(json);
            context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).edit()
                    .putString("_application_version", DeviceInfo2.getVersionName(context)).commit();
        } catch (Exception e) {
            AppState.log("master config not parsed " + e);
        }
        ArrayList<DataHubListener> told = new ArrayList<>(listeners);
        listeners.clear();
        if (listener != null) {
            told.add(listener);
        }
        for (DataHubListener each : told) {
            each.showLaunchAds();
        }
    }

    /** The push service's name for parseAdsResponse. */
    public void handleMasterResponse(Context context, String json, DataHubListener listener) {
        parseAdsResponse(context, json, listener);
    }

    /** Stores the cross-promotion list; a reply that is not JSON is dropped. */
    public void parseCrossPromoResponse(Context context, String json) {
        try {
            new JSONObject(json);
            new ConfigStore(context).saveCrossPromo(json);
        } catch (JSONException e) {
            AppState.log("cross promotion not parsed " + e);
        }
    }

    /**
     * Push-token registration: status "0" records the registered token and the device details the
     * dashboard compares on the next launch; any other reply marks the registration failed.
     */
    public void parseGcmResponse(Context context, String json) {
        SharedPreferences preferences = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        JSONObject reply = new JSONObject();
        try {
            reply = new JSONObject(json);
        } catch (JSONException e) {
            AppState.log("gcm reply not parsed " + e);
        }
        boolean registered = reply.optString("status").equals("0");
        editor.putBoolean("_gcm_registration_3", registered);
        if (registered) {
            String token = preferences.getString("_real_gcm_id_3", "NA");
            if (!token.equals("NA")) {
                editor.putString("token_3", token).putString("_real_gcm_id_3", "NA");
            }
            editor.putString("key_unique_id", reply.optString("unique_id", preferences.getString("key_unique_id", "NA")))
                    .putString("key_reg_app_3", reply.optString("app_id"))
                    .putInt("key_app_version_3", Integer.parseInt(DeviceInfo2.getAppVersion(context)))
                    .putString("key_android_version_3", DeviceInfo2.getOsVersion())
                    .putString("key_device_name_3", DeviceInfo2.getDeviceName())
                    .putString("key_country_3", DeviceInfo2.getCountryCode(context));
        }
        editor.commit();
    }

    /** The push service's name for parseGcmResponse. */
    public void handleGcmResponse(Context context, String json) {
        parseGcmResponse(context, json);
    }

    /** Referral report: status "0" marks the referrer reported, so it is not sent again. */
    public void processResponse(Context context, String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        SharedPreferences.Editor editor = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).edit();
        editor.putBoolean("_referal_register_3", reply.optString("status").equals("0"));
        if (reply.has("unique_id")) {
            editor.putString("key_unique_id", reply.getString("unique_id"));
        }
        editor.commit();
    }

    public void parseTopicResponse(String json, TopicCallback callback) {
        callback.onTopicsResponse(json);
    }

    public void parse(String json, ResponseCallback callback) {
        callback.handleResponse(json);
    }

    public void parse(String json, AdResponseHandler handler) {
        handler.onParsed(gson.fromJson(json, AdResponse.class));
    }
}
