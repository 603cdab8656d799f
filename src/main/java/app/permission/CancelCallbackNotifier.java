/*
 * Relays a dialog cancel to an optional DialogCallback through onCancel; with a null callback the
 * cancel is a no-op, and the dialog argument is unused.
 */
package app.permission;

import android.content.DialogInterface;

import app.dialog.DialogCallback;

public final class CancelCallbackNotifier implements DialogInterface.OnCancelListener {

    public final DialogCallback callback;

    public CancelCallbackNotifier(DialogCallback cancelCallback){
        callback = cancelCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if(callback != null)  {
            callback.onCancel();
        }
    }
}
