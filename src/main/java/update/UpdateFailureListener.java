package update;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;

import state.AppState;

/**
 * The Play update check failed (no Play Store, not installed from Play): nothing is offered.
 */
public final class UpdateFailureListener implements OnFailureListener {
    public final Activity activity;

    public UpdateFailureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        AppState.log("in-app update check failed " + e);
    }
}
