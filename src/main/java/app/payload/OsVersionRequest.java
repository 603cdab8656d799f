/*
 * Gson request body reporting the OS version alongside the app id, app version, country, launch
 * count, stored unique id and fixed os code, all set in the constructor from DeviceInfo2 and the
 * "Voice_Lock_Application" preferences.
 */
package app.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import device.DeviceInfo2;

public final class OsVersionRequest {
    @SerializedName("app_id") public String appId;
    @SerializedName("version") public String version;
    @SerializedName("country") public String country;
    @SerializedName("os") public String os;
    @SerializedName("launchcount") public String launchCount;
    @SerializedName("unique_id") public String uniqueId;
    @SerializedName("osversion") public String osVersion;

    public OsVersionRequest(Context context) {
        appId = "v5newphoneswitch";
        this.version = DeviceInfo2.getAppVersion(context);
        SharedPreferences sp = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        sp.edit();
        // Falls back to "NA" when no unique id has been stored under "key_unique_id".
        uniqueId = sp.getString("key_unique_id", "NA");
        this.country = DeviceInfo2.getCountry(context);
        // osversion comes from DeviceInfo2.getOsVersion without the context.
        this.osVersion = DeviceInfo2.getOsVersion();

        this.launchCount = DeviceInfo2.getLaunchCount();

        // os is the fixed string "1" rather than a value read from the device.
        os = "1";
    }
}
