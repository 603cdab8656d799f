/*
 * Action whose run only reads StorageHelper.INSTANCE and changes nothing; callers share the single
 * INSTANCE.
 */
package app.datahelper;

import io.reactivex.rxjava3.functions.Action;

public final class NoOpTask implements Action {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override
    public final void run() {
        StorageHelper instance = StorageHelper.INSTANCE;
    }
}
