/*
 * Dialog callback that exits the activity on confirm; on cancel the activity and its state stay as
 * they are.
 */
package app.share;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.dialog.DialogCallback;

public final class ReceiverResetListener implements DialogCallback {
    public final ReceiverShareActivity activity;

    public ReceiverResetListener(ReceiverShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.exit();
    }

    @Override
    public void onCancel() {
        // Do nothing
    }
}
