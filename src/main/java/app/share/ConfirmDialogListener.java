/*
 * Single-button listener used by showErrorDialog, acting like ConfirmActionListener: dismiss
 * first, then onConfirm, each skipped on null.
 */
package app.share;

import android.content.DialogInterface;

import app.dialog.DialogCallback;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public ConfirmDialogListener(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
