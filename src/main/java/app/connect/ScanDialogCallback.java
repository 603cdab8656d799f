/*
 * Drops the sender dialog's reference to its scan alert when that alert is confirmed or cancelled,
 * so a later dismiss of the sender dialog skips it.
 */
package app.connect;

import app.dialog.DialogCallback;

public final class ScanDialogCallback implements DialogCallback {
    public final SenderConnectDialog dialog;

    public ScanDialogCallback(SenderConnectDialog senderConnectDialog) {
        this.dialog = senderConnectDialog;
    }

    @Override
    public final void onConfirm() {
        this.dialog.scanDialog = null;
    }

    @Override
    public final void onCancel() {
        this.dialog.scanDialog = null;
    }
}
