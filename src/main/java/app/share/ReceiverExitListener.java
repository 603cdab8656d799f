/*
 * Dialog callback that exits the activity on both confirm and cancel, so the dialog never leaves
 * it open.
 */
package app.share;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.dialog.DialogCallback;

public final class ReceiverExitListener implements DialogCallback {
    public final ReceiverShareActivity activity;

    public ReceiverExitListener(ReceiverShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.exit();
    }

    @Override
    public void onCancel() {
        activity.exit();
    }
}
