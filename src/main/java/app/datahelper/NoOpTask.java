package app.datahelper;

/**
 * Has no observable effect. run only reads StorageHelper.INSTANCE, so it can be passed wherever an
 * action is required.
 */
public final class NoOpTask implements r9.a_2 {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override
    public final void run() {
        StorageHelper instance = StorageHelper.INSTANCE;
    }
}
