package app.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills data from the "data" key. It stays null when the key is absent.
 */
public final class DataResponse {
    @SerializedName("data") public String data;
}
