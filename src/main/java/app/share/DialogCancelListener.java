/*
 * Serves as both cancel listener and button listener. On a cancel it forwards to callback.onCancel
 * when a callback is set. On a click it cancels the dialog, which runs whatever cancel listener
 * that dialog has. Unlike the other listeners, the dialog passed to onClick must not be null.
 */
package app.share;

import android.content.DialogInterface;

import app.dialog.DialogCallback;

public final class DialogCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public DialogCancelListener(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    /**
     * As a button listener, with no callback.
     */
    public DialogCancelListener() {
        this(null);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        dialogInterface.cancel();
    }
}
