/*
 * Closes the sender connect dialog when its toolbar navigation icon is tapped;
 * SenderConnectDialog.dismiss then also closes any scan or connect alert it still holds.
 */
package app.connect;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final SenderConnectDialog dialog;

    public DismissClickListener(SenderConnectDialog senderConnectDialog) {
        this.dialog = senderConnectDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
