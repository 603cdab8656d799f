/*
 * Forwards a dialog cancel to the stored DialogCallback's onCancel and does nothing when that
 * callback is null; the cancelled dialog itself is not used.
 */
package app.permission;

import android.content.DialogInterface;

import app.dialog.DialogCallback;

public final class CancelCallbackListener implements DialogInterface.OnCancelListener {

    public final DialogCallback callback;

    public CancelCallbackListener(DialogCallback dialogCallback){
        callback = dialogCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogCallback dialogCallback = callback;
        if(dialogCallback != null) {
            dialogCallback.onCancel();
        }
    }
}
