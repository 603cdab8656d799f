/*
 * Gson request body with the same six fields, keys and sources as AppInfoRequest: fixed app id and
 * os code, app version, country and launch count from DeviceInfo2, and the stored unique id.
 */
package app.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import device.DeviceInfo2;

public final class AppLaunchRequest {
    @SerializedName("app_id") public String appId;
    @SerializedName("version") public String version;
    @SerializedName("country") public String country;
    @SerializedName("os") public String os;
    @SerializedName("launchcount") public String launchCount;
    @SerializedName("unique_id") public String uniqueId;
    public AppLaunchRequest(Context context) {
        appId = "v5newphoneswitch";
        this.version = DeviceInfo2.getAppVersion(context);
        SharedPreferences sp = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        sp.edit();
        // Falls back to "NA" when no unique id has been stored under "key_unique_id".
        uniqueId = sp.getString("key_unique_id", "NA");
        launchCount = DeviceInfo2.getLaunchCount();
        this.country = DeviceInfo2.getCountry(context);
        // os is the fixed string "1" rather than a value read from the device.
        os = "1";
    }
}
