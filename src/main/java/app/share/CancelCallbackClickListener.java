/*
 * Negative-button listener that dismisses its dialog and then calls onCancel on the callback. A
 * null dialog or a null callback is skipped, so with no callback it only dismisses.
 */
package app.share;

import android.content.DialogInterface;

import app.dialog.DialogCallback;

public final class CancelCallbackClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public CancelCallbackClickListener(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
}
