/*
 * Gson request body sending an install referrer string with device details from DeviceInfo2 (app
 * version, country, screen, OS version, device version, launch count), the unique id stored in the
 * "Voice_Lock_Application" preferences, and fixed app id and os code.
 */
package app.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import device.DeviceInfo2;

public final class ReferrerRequest {
    @SerializedName("app_id") public String appId;
    @SerializedName("version") public String version;
    @SerializedName("referrer") public String referrer;
    @SerializedName("country") public String country;
    @SerializedName("unique_id") public String uniqueId;
    @SerializedName("os") public String os;
    @SerializedName("launchcount") public String launchCount;
    @SerializedName("screen") public String screen;
    @SerializedName("osversion") public String osVersion;
    @SerializedName("dversion") public String dVersion;

    public ReferrerRequest(Context context, String referrer) {
        appId = "v5newphoneswitch";
        this.version = DeviceInfo2.getAppVersion(context);
        // The referrer is stored unchanged; any parsing or validation has to happen before this
        // constructor is called.
        this.referrer = referrer;

        SharedPreferences sp = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        sp.edit();
        // Falls back to "NA" when no unique id has been stored under "key_unique_id".
        uniqueId = sp.getString("key_unique_id", "NA");
        this.country = DeviceInfo2.getCountry(context);
        this.screen = DeviceInfo2.getScreen(context);
        this.osVersion = DeviceInfo2.getOsVersion();
        this.dVersion = DeviceInfo2.getDeviceVersion();
        this.launchCount = DeviceInfo2.getLaunchCount();
        // os is the fixed string "1" rather than a value read from the device.
        os = "1";
    }
}
