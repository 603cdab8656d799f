/*
 * Gson request body listing topics: the constructor sets the usual app id, version, launch count,
 * country, os code and stored unique id, then wraps each given topic string in a TopicItem for the
 * "app_topics" array.
 */
package app.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import device.DeviceInfo2;

public final class TopicsRequest {
    @SerializedName("app_id") public String appId;
    @SerializedName("version") public String version;
    @SerializedName("country") public String country;
    @SerializedName("os") public String os;
    @SerializedName("launchcount") public String launchCount;
    @SerializedName("unique_id") public String uniqueId;
    @Expose
    @SerializedName("app_topics") public ArrayList<TopicItem> topics = new ArrayList<TopicItem>();

    public TopicsRequest(Context context, ArrayList<String> topicsList) {
        this.appId = "v5newphoneswitch";
        this.version = DeviceInfo2.getAppVersion(context);
        this.launchCount = DeviceInfo2.getLaunchCount();
        this.country = DeviceInfo2.getCountry(context);
        this.os = "1";
        SharedPreferences sp = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        sp.edit();
        // Falls back to "NA" when no unique id has been stored under "key_unique_id".
        this.uniqueId = sp.getString("key_unique_id", "NA");
        // Each string becomes one TopicItem in the same order, e.g. ["a","b"] gives
        // [{"topicName":"a"},{"topicName":"b"}]; duplicates are kept, an empty list leaves topics
        // empty, and a null list throws NullPointerException.
        for (
                int i = 0; i < topicsList.size(); i++) {
            TopicItem item = new TopicItem(topicsList.get(i));
            this.topics.add(item);
        }
    }
}
