/*
 * Completion callback for unsubscribing from a topic; it only logs the topic name, whether or not
 * the task succeeded.
 */
package app.engine;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TopicUnsubscribeListener implements OnCompleteListener<Void> {
    public final String topic;

    public TopicUnsubscribeListener(String topic) {
        this.topic = topic;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        System.out.println("EngineHandler.createTopics unsubscribeTopic " + this.topic);
    }
}
