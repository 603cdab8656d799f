/*
 * Completion callback for subscribing to one topic. Whatever the task's outcome, it logs the topic
 * and calls updateTopics with the handler's full topics collection, not only the topics that
 * succeeded.
 */
package app.engine;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TopicSubscribeListener implements OnCompleteListener<Void> {
    public final EngineHandler engineHandler;
    public final String topic;

    public TopicSubscribeListener(EngineHandler engineHandler, String topic) {
        this.engineHandler = engineHandler;
        this.topic = topic;
    }

    @Override
    // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Void> task) {
        System.out.println("EngineHandler.createTopics subscribeTopic " + this.topic);
        this.engineHandler.updateTopics(this.engineHandler.topics);
    }
}
