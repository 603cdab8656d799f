/*
 * Gson request body for an experiment report, combining device details from DeviceInfo2 (app
 * version, OS version, device version, country, screen, launch count), the unique id stored in the
 * "Voice_Lock_Application" preferences, and seven strings supplied by the caller. The constructor
 * fills every field; nothing is computed from the caller's values.
 */
package app.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import device.DeviceInfo2;

public final class ExperimentRequest {
    @SerializedName("app_id") public String appId;
    @SerializedName("version") public String version;
    @SerializedName("country") public String country;
    @SerializedName("os") public String os;
    @SerializedName("launchcount") public String launchCount;
    @SerializedName("screen") public String screen;
    @SerializedName("experiment_id") public String experimentId;
    @SerializedName("product_id") public String productId;
    @SerializedName("purchase_type") public String purchaseType;
    @SerializedName("unique_id") public String uniqueId;
    @SerializedName("osversion") public String osVersion;
    @SerializedName("dversion") public String dVersion;
    @SerializedName("experiment_banner") public String experimentBanner;
    @SerializedName("experiment_banner_id") public String experimentBannerId;
    @SerializedName("experiment_type") public String experimentType;
    @SerializedName("page_id") public String pageId;

    /**
     * Argument order differs from field order: expid fills experiment_id, pt fills purchase_type
     * and eb fills experiment_banner, while pageId, experimentBannerId and experimentType map to
     * their like-named keys. Swapping two arguments silently sends them under the wrong keys. With
     * Gson's default settings a null argument leaves its key out of the JSON.
     */
    public ExperimentRequest(Context context, String productId, String pageId, String experimentBannerId,
                      String experimentType, String expid, String pt, String eb) {
        this.appId = "v5newphoneswitch";
        this.productId = productId;
        this.version = DeviceInfo2.getAppVersion(context);
        this.osVersion = DeviceInfo2.getOsVersion();
        this.dVersion = DeviceInfo2.getDeviceVersion();

        SharedPreferences sp1 = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        sp1.edit();
        // Falls back to "NA" when no unique id has been stored under "key_unique_id".
        this.uniqueId = sp1.getString("key_unique_id", "NA");
        this.launchCount = DeviceInfo2.getLaunchCount();
        this.country = DeviceInfo2.getCountry(context);
        // screen comes from DeviceInfo2.getScreen, which needs the context, unlike the OS and
        // device version lookups above.
        this.screen = DeviceInfo2.getScreen(context);
        this.pageId = pageId;
        this.experimentId = expid;
        this.purchaseType = pt;
        this.experimentBannerId = experimentBannerId;
        this.experimentType = experimentType;
        this.experimentBanner = eb;
        // os is the fixed string "1" rather than a value read from the device.
        this.os = "1";
    }
}
