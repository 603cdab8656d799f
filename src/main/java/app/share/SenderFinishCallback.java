/*
 * A dialog callback that closes the sender screen on confirm only; cancel leaves it open.
 */
package app.share;

import com.evdadex.share.activity.SenderDeviceActivity;

import app.dialog.DialogCallback;

public final class SenderFinishCallback implements DialogCallback {
    public final SenderDeviceActivity activity;

    public SenderFinishCallback(SenderDeviceActivity senderDeviceActivity) {
        this.activity = senderDeviceActivity;
    }

    @Override
    public final void onConfirm() {
        this.activity.finish();
    }

    @Override
    public final void onCancel() {
    }
}
