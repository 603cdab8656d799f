package update;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * The dashboard's Play in-app update: the manager the update check ran on, and the listener that
 * installs a downloaded update.
 */
public final class AppUpdateHelper {
    public static final int REQUEST_CODE = 5301;

    public final Activity activity;
    public AppUpdateManager appUpdateManager;
    public UpdateCallback updateCallback;

    public AppUpdateHelper(Activity activity) {
        this.activity = activity;
    }
}
