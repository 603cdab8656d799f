package privacy.topics

import adtopics.TopicsClient
import adtopics.TopicsRequest
import adtopics.TopicsResponse
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

abstract class TopicsManagerFutures {
    class Api33Ext4JavaImpl(@JvmField val source: TopicsClient) : TopicsManagerFutures() {

        fun getTopicsAsync(request: TopicsRequest): ListenableFuture<TopicsResponse> {
            // Each call starts a new scope on Dispatchers.Default that no lifecycle owns.
            // Cancelling the returned future cancels the coroutine. A failure in fetchTopics
            // completes the future exceptionally.
            return CoroutineScope(Dispatchers.Default).async {
                source.fetchTopics(
                    request
                )
            }.asListenableFuture()
        }
    }

}
