package app.outcome

import android.os.Build
import android.os.OutcomeReceiver
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation

/**
 * A simple [OutcomeReceiver] that resumes the continuation with [Result] onResult, and resumes with
 * exception onError.
 *
 * Resumption is done by calling [Continuation.resumeWith]; only the first outcome resumes it.
 *
 * @param continuation the continuation to resume with the Result.
 */
@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
class ContinuationOutcomeReceiver<R, E : Throwable>(private val continuation: Continuation<R>) : OutcomeReceiver<R, E>, AtomicBoolean(false) {

    override fun onError(error: E) {
        // compareAndSet lets only the first of onError/onResult resume the continuation; any later
        // outcome is dropped, because a continuation must not be resumed twice.
        if (this.compareAndSet(false, true)) {
            continuation.resumeWith(Result.failure(error))
        }
    }

    override fun onResult(result: R) {
        if (this.compareAndSet(false, true)) {
            continuation.resumeWith(Result.success(result))
        }
    }

    override fun toString(): String {
        // Reports whether an outcome has already arrived.
        return "ContinuationOutcomeReceiver(outcomeReceived = ${this.get()})"
    }
}
