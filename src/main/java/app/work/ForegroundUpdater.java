/*
 * Moves a running work item into the foreground on request. setForeground returns a future at once
 * and does the work on the task runner's background thread. There it checks the item's stored
 * state, tells the foreground processor to start it in the foreground, then starts the service
 * with an intent built for that item. The future completes with null on success or with whatever
 * was thrown.
 */
package app.work;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

import app.workapi.ForegroundData;
import app.workapi.ForegroundSetter;
import app.workapi.WorkLogger;
import app.workapi.WorkStatus;
import app.workforeground.ForegroundHandler;
import app.workfuture.BaseFuture;
import app.workfuture.ResultFuture;
import app.workprocessor.WorkProcessor;
import app.workspec.WorkEntryDao;
import app.workspec.WorkEntryDaoImpl;
import app.worktask.BackgroundTaskRunner;
import app.worktask.TaskRunner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public final class ForegroundUpdater implements ForegroundSetter {
    public final ForegroundHandler foregroundProcessor;
    public final TaskRunner taskExecutor;
    public final WorkEntryDao workSpecDao;

    static {
        WorkLogger.makeTag("WMFgUpdater");
    }

    public ForegroundUpdater(WorkDatabase workDatabase, ForegroundHandler foregroundProcessor, TaskRunner taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        // The entry DAO is read from the database once here, and it is cast to its implementation
        // whenever a state is needed.
        this.workSpecDao = workDatabase.f();
    }

    @Override
    public final ListenableFuture<Void> setForeground(final Context context, final UUID id, final ForegroundData foregroundInfo) {
        final ResultFuture future = new ResultFuture();
        final TaskRunner executor = this.taskExecutor;
        ((BackgroundTaskRunner) executor).runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // A future cancelled before the task runs skips all the work and goes straight
                    // to set.
                    if (!(future.value instanceof BaseFuture.Cancelled)) {
                        String workSpecId = id.toString();
                        WorkStatus.State state = ((WorkEntryDaoImpl) ForegroundUpdater.this.workSpecDao).getState(workSpecId);
                        // Work with no stored state or a finished state cannot be moved to the
                        // foreground; the exception is caught below and completes the future
                        // exceptionally.
                        if ((state == null) || state.isFinished()) {
                            throw new IllegalStateException(
                                    "Calls to setForegroundAsync() must complete before a ListenableWorker"
                                            + " signals completion of work by returning an instance of "
                                            + "Result.");
                        }
                        ((WorkProcessor) ForegroundUpdater.this.foregroundProcessor).startForeground(workSpecId, foregroundInfo);
                        Intent intent = androidx.work.impl.foreground.a_2.a(context, workSpecId,
                                foregroundInfo);
                        context.startService(intent);
                    }
                    future.set((Void) null);
                } catch (Throwable throwable) {
                    future.setException(throwable);
                }
            }
        });
        return future;
    }
}
