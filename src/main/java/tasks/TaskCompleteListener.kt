/*
 * Resumes a waiting coroutine when a Task completes. A failure resumes it with the task's
 * exception, and a cancelled task cancels the continuation. Any other outcome resumes it with the
 * task's result.
 */
package tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class TaskCompleteListener<TResult>(val continuation: CancellableContinuation<TResult>): OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        val exception = task.exception
        if (exception != null) {
            continuation.resumeWithException(exception)
        } else {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resume(task.result)
            }
        }
    }

}
