/*
 * Gson request body for a purchase report: the caller's product id and purchase type, plus app
 * version, country and launch count from DeviceInfo2, the stored unique id, and fixed app id and
 * os code.
 */
package app.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import device.DeviceInfo2;

public final class PurchaseRequest {
    @SerializedName("app_id") public String appId;
    @SerializedName("version") public String version;
    @SerializedName("country") public String country;
    @SerializedName("os") public String os;
    @SerializedName("launchcount") public String launchCount;
    @SerializedName("product_id") public String productId;
    @SerializedName("purchase_type") public String purchaseType;
    @SerializedName("unique_id") public String uniqueId;

    /**
     * productId and purchaseType are stored as given, in that order, under "product_id" and
     * "purchase_type"; no check is made for null or empty values.
     */
    public PurchaseRequest(Context context, String productId, String purchaseType) {
        appId = "v5newphoneswitch";
        this.productId = productId;
        this.purchaseType = purchaseType;
        this.version = DeviceInfo2.getAppVersion(context);
        SharedPreferences sp = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        sp.edit();
        // Falls back to "NA" when no unique id has been stored under "key_unique_id".
        this.uniqueId = sp.getString("key_unique_id", "NA");
        this.launchCount = DeviceInfo2.getLaunchCount();
        this.country = DeviceInfo2.getCountry(context);
        os = "1";
    }
}
