/*
 * Gson request body that registers a messaging id under "gcmid" together with device details from
 * DeviceInfo2 (country, screen, launch count, app version, OS version, device version) and two
 * values read from the "Voice_Lock_Application" preferences.
 */
package app.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import device.DeviceInfo2;

public final class GcmRequest {
    @SerializedName("app_id") public String appId;
    @SerializedName("gcmid") public String gcmId;
    @SerializedName("country") public String country;
    @SerializedName("screen") public String screen;
    @SerializedName("launchcount") public String launchCount;
    @SerializedName("os") public String os;
    @SerializedName("osversion") public String osVersion;
    @SerializedName("dversion") public String dVersion;
    @SerializedName("version") public String version;
    @SerializedName("virtual_id") public String virtualId;
    @SerializedName("unique_id") public String uniqueId;

    /**
     * gcmId is stored exactly as given; a null or empty id is sent as such.
     */
    public GcmRequest(Context context, String gcmId) {
        appId = "v5newphoneswitch";
        this.gcmId = gcmId;
        this.country = DeviceInfo2.getCountry(context);
        this.screen = DeviceInfo2.getScreen(context);
        this.launchCount = DeviceInfo2.getLaunchCount();
        this.version = DeviceInfo2.getAppVersion(context);
        this.osVersion = DeviceInfo2.getOsVersion();
        this.dVersion = DeviceInfo2.getDeviceVersion();

        SharedPreferences sp = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        sp.edit();
        // virtual_id is read from key "token_3" and defaults to "NA" when nothing is stored there.
        this.virtualId = sp.getString("token_3", "NA");

        // This opens the same preferences file as sp, so it yields the same stored values;
        // unique_id again defaults to "NA".
        SharedPreferences sp1 = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        sp1.edit();
        uniqueId = sp1.getString("key_unique_id", "NA");
        os = "1";
    }
}
