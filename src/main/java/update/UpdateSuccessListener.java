/*
 * Handles the result of a Play update check using AppUpdateHelper's manager and callback, which
 * must both be set before this runs. An update whose download has already finished is installed at
 * once. Otherwise an offered update that allows the flexible type is started, and UpdateCallback
 * waits for its download to end.
 */
package update;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import state.AppState;

/**
 * When Play offers a newer version, starts its flexible update prompt; an update already
 * downloaded is installed.
 */
public final class UpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final AppUpdateHelper helper;
    public final Activity activity;

    public UpdateSuccessListener(AppUpdateHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            helper.appUpdateManager.completeUpdate();
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // Registered before the flow starts, so the DOWNLOADED event cannot arrive before
            // anyone is listening.
            helper.appUpdateManager.registerListener(helper.updateCallback);
            try {
                // REQUEST_CODE tags the result that Play delivers back to the activity for this
                // flow.
                helper.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, AppUpdateHelper.REQUEST_CODE);
            } catch (Exception e) {
                // A failure to start is only logged, so the check ends without any prompt.
                AppState.log("in-app update not started " + e);
            }
        }
    }
}
