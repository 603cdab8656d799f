/*
 * Dialog callback in which confirm recreates the activity and cancel goes back through
 * onBackPressed.
 */
package app.share;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.dialog.DialogCallback;

public final class ReceiverRetryListener implements DialogCallback {
    public final ReceiverShareActivity activity;

    public ReceiverRetryListener(ReceiverShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.recreate();
    }

    @Override
    public void onCancel() {
        activity.onBackPressed();
    }
}
