/*
 * A dialog callback that closes the sender screen whichever button is chosen, confirm or cancel.
 */
package app.share;

import com.evdadex.share.activity.SenderDeviceActivity;

import app.dialog.DialogCallback;

public final class SenderCloseCallback implements DialogCallback {
    public final SenderDeviceActivity activity;

    public SenderCloseCallback(SenderDeviceActivity senderDeviceActivity) {
        this.activity = senderDeviceActivity;
    }

    @Override
    public final void onConfirm() {
        this.activity.finish();
    }

    @Override
    public final void onCancel() {
        this.activity.finish();
    }
}
