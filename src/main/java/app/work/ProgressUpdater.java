/*
 * Holds the work database and task runner that a progress setter needs, both supplied at
 * construction, plus a log tag created once when the class loads.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import app.workapi.ProgressSetter;
import app.workapi.WorkLogger;
import app.worktask.TaskRunner;

public final class ProgressUpdater implements ProgressSetter {
    public static final String TAG = WorkLogger.makeTag("WorkProgressUpdater");
    public final WorkDatabase workDatabase;
    public final TaskRunner taskExecutor;

    public ProgressUpdater(WorkDatabase workDatabase, TaskRunner taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
