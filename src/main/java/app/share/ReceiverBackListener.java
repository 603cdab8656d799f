/*
 * Dialog callback that sends the activity back through onBackPressed whichever button is chosen.
 */
package app.share;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.dialog.DialogCallback;

public final class ReceiverBackListener implements DialogCallback {
    public final ReceiverShareActivity activity;

    public ReceiverBackListener(ReceiverShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.onBackPressed();
    }

    @Override
    public void onCancel() {
        activity.onBackPressed();
    }
}
