package app.share;

import android.content.DialogInterface;

import app.dialog.DialogCallback;

/**
 * Forwards a cancel to onCancel; it does nothing when the callback is null.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogCallback callback;

    public DialogCancelListener(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
}
