package app.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills data from the "data" key. It stays null when the key is absent.
 * A notification reply fills the other fields: status "0" when found, the type ("master_update"
 * or a notification), and the notification's text and click target.
 */
public final class DataResponse {
    @SerializedName("data") public String data;
    @SerializedName("status") public String status;
    @SerializedName("type") public String type;
    @SerializedName("id") public String id;
    @SerializedName("title") public String title;
    @SerializedName("message") public String message;
    @SerializedName("click_type") public String clickType;
    @SerializedName("click_value") public String clickValue;
}
