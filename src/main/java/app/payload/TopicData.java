/*
 * Gson-mapped data object of the topics reply, holding its value string.
 */
package app.payload;

import com.google.gson.annotations.SerializedName;

public final class TopicData {
    @SerializedName("value") public String value;
}
