package util;

import com.google.gson.annotations.SerializedName;

/**
 * One in-house ad as the engine server sends it: type "image", "deeplink" or web (html in
 * content), the image src, the click URL and the deep link.
 */
public final class AdResponse {
    @SerializedName("type") public String type;
    @SerializedName("src") public String src;
    @SerializedName("redirectUrl") public String redirectUrl;
    @SerializedName("deeplink") public String deeplink;
    @SerializedName("content") public String content;
}
