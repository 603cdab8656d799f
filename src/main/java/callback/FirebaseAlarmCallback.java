/*
 * Turns a reply to an alarm receiver's notification request into a notification: the reply text is
 * read as a DataResponse and filtered by status and type, and a failure is only logged.
 */
package callback;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.google.gson.Gson;

import app.ads.AdCallback;
import app.payload.DataResponse;
import notification.NotificationBuilder;
import state.AppState;

/**
 * Reply to an alarm receiver's notification request: a found notification (status "0") is shown.
 */
public final class FirebaseAlarmCallback implements AdCallback {
    public final BroadcastReceiver receiver;
    public final Context context;

    public FirebaseAlarmCallback(BroadcastReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onSuccess(Object response, int placement) {
        DataResponse notification = new Gson().fromJson(response.toString(), DataResponse.class);
        // Calling equals on the constants keeps a missing status or type from throwing; a status
        // "0" reply whose type is master_update, in any letter case, is still skipped.
        if ("0".equals(notification.status) && !"master_update".equalsIgnoreCase(notification.type)) {
            // The builder is made only for what its constructor does; the object is not kept.
            new NotificationBuilder(context, notification);
        }
    }

    @Override
    public void onFailure(String error, int placement) {
        AppState.log("alarm notification not fetched " + error);
    }
}
