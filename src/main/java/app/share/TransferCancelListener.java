/*
 * On confirm, sends a FILE_TRANSFER_CANCELED message to the peer and exits; on cancel, nothing
 * happens.
 */
package app.share;

import android.os.Bundle;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.dialog.DialogCallback;

public final class TransferCancelListener implements DialogCallback {
    public final ReceiverShareActivity activity;

    public TransferCancelListener(ReceiverShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", "FILE_TRANSFER_CANCELED");
        bundle.putBoolean("SENDER_CANCEL", false);
        // transferService is used without a null check, so it must be set before confirm is
        // pressed.
        activity.transferService.sendBundle(bundle);
        activity.exit();
    }

    @Override
    public void onCancel() {
        // Do nothing
    }
}
