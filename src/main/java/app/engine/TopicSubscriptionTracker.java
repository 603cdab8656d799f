/*
 * Counts successful topic subscriptions for an EngineHandler. Each successful task adds its topic
 * to subscribedTopics. When that collection's size equals the size of topics, it calls
 * updateTopics with the subscribed topics and commits the "allsubscribeTopic" flag and the current
 * app version under "key_topic_app_ver". A failed task is only logged.
 */
package app.engine;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import prefs.AppPreferences;

public final class TopicSubscriptionTracker implements OnCompleteListener<Void> {
    public final EngineHandler engineHandler;
    public final String topic;

    public TopicSubscriptionTracker(EngineHandler engineHandler, String topic) {
        this.engineHandler = engineHandler;
        this.topic = topic;
    }

    @Override
    // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.engineHandler.subscribedTopics.add(topic);
            // With three topics, the flags are written on the completion that brings
            // subscribedTopics to three. A failed task adds nothing here, so one failure among
            // three leaves the sizes unequal in this class.
            if (this.engineHandler.topics.size() == this.engineHandler.subscribedTopics.size()) {
                System.out.println("task successfull for all topics");
                this.engineHandler.updateTopics(this.engineHandler.subscribedTopics);
                AppPreferences preferences = this.engineHandler.preferences;
                preferences.editor.putBoolean("allsubscribeTopic", true);
                preferences.editor.commit();
                AppPreferences versionPreferences = this.engineHandler.preferences;
                versionPreferences.editor.putString("key_topic_app_ver", this.engineHandler.appVersion);
                versionPreferences.editor.commit();
            }
            System.out.println("Subscribed to " + this.topic + " topic");
        } else {
            System.out.println("Failed to subscribe to " + this.topic + " topic");
        }
    }
}
