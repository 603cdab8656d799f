package app.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the topics registration: status "0" when registered, and data.value
 * "notificationId#yes#delaySeconds" when an onboarding notification is due.
 */
public final class TopicResponse {
    @SerializedName("status") public String status;
    @SerializedName("data") public TopicData data;
}
