/*
 * Handles both outcomes of the sender dialog's connect alert the same way: it drops the dialog's
 * reference to that alert and asks the host activity to close its scan dialog.
 */
package app.connect;

import app.dialog.DialogCallback;

public final class ConnectDialogCallback implements DialogCallback {
    public final SenderConnectDialog dialog;

    public ConnectDialogCallback(SenderConnectDialog senderConnectDialog) {
        this.dialog = senderConnectDialog;
    }

    @Override
    public final void onConfirm() {
        SenderConnectDialog senderConnectDialog = this.dialog;
        // Clearing the field keeps SenderConnectDialog.dismiss from dismissing an alert that has
        // already closed.
        senderConnectDialog.connectDialog = null;
        senderConnectDialog.activity.dismissScanDialog();
    }

    @Override
    public final void onCancel() {
        SenderConnectDialog senderConnectDialog = this.dialog;
        senderConnectDialog.connectDialog = null;
        senderConnectDialog.activity.dismissScanDialog();
    }
}
