/*
 * UpdateSuccessListener registers this listener before it starts the flexible flow. On DOWNLOADED
 * it unregisters itself and installs through the helper's shared AppUpdateManager.
 */
package update;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * Installs the flexible update once Play has downloaded it.
 */
public final class UpdateCallback implements InstallStateUpdatedListener {
    public final AppUpdateHelper helper;

    public UpdateCallback(AppUpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // Unregistered first, so a later state event cannot call completeUpdate a second time.
            helper.appUpdateManager.unregisterListener(this);
            helper.appUpdateManager.completeUpdate();
        }
    }
}
