package config;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs the end of the remote-config fetch; the values are read later through RemoteConfigHelper.
 */
public final class FetchCompleteListener implements OnCompleteListener<Boolean> {
    public final RemoteConfigHelper helper;

    public FetchCompleteListener(RemoteConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        Log.d("RemoteConfigHelper", "fetch done, success " + task.isSuccessful() + ", new values " + (task.isSuccessful() && Boolean.TRUE.equals(task.getResult())));
    }
}
