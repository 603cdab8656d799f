/*
 * Suspends a coroutine until a Play services Task finishes, then returns its result or throws its
 * exception. A task that is already complete answers at once. Any other task resumes the coroutine
 * through TaskCompleteListener on the main thread.
 */
package tasks

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

public object TaskAwait {
    suspend fun <T> await(task: Task<T>): T {
        // fast path
        if (task.isComplete) {
            val exception = task.exception
            if (exception != null) {
                throw exception
            } else if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                return task.result

            }
        }

        return suspendCancellableCoroutine { cont ->
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD,TaskCompleteListener(cont))
        }
    }



}
