/*
 * Works as a completion handler for a Deferred and settles a CallbackToFutureAdapter future with
 * the matching outcome: cancelled, failed or set.
 */
package app.future

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/**
 * Passes the outcome of a finished deferred value on to a future completer.
 */
class CompleterContinuation(
    val completer: CallbackToFutureAdapter.Completer<Any>,
    val continuation: Deferred<Any?>
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            // On the JVM, coroutine cancellation uses this CancellationException, so a cancelled
            // deferred lands here.
            if (throwable is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(throwable)
            }
        } else {
            // getCompleted is valid only after completion, so this must run as the completion
            // handler.
            completer.set(continuation.getCompleted())
        }
    }

}
