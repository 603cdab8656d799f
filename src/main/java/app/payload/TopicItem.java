/*
 * Gson element wrapping one topic name under the key "topicName"; TopicsRequest builds its list
 * from these.
 */
package app.payload;

import com.google.gson.annotations.SerializedName;

public final class TopicItem {
    @SerializedName("topicName") public String topicName;

    public TopicItem(String topic) {
        this.topicName = topic;
    }
}
