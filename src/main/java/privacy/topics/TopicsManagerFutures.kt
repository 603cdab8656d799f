package privacy.topics

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

abstract class TopicsManagerFutures {
    class Api33Ext4JavaImpl(@JvmField val source: TopicsManager) : TopicsManagerFutures() {

        fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Each call starts a new scope on Dispatchers.Default that no lifecycle owns.
            // Cancelling the returned future cancels the coroutine. A failure in getTopics
            // completes the future exceptionally.
            return CoroutineScope(Dispatchers.Default).async {
                source.getTopics(
                    request
                )
            }.asListenableFuture()
        }
    }

}
