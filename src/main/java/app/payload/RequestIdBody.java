/*
 * Gson body holding a single request id, sent under the key "reqid".
 */
package app.payload;

import com.google.gson.annotations.SerializedName;

public final class RequestIdBody {
    @SerializedName("reqid") public String requestId;

    public RequestIdBody(String id) {
        this.requestId = id;
    }
}
