/*
 * Serves as a dialog button handler that dismisses the dialog and then notifies the stored
 * DialogCallback through onConfirm. Both switch branches run the same steps, so the action value
 * does not change the result. Either the dialog or the callback may be null; each missing piece is
 * skipped rather than causing a failure.
 */
package app.permission;

import android.content.DialogInterface;

import app.dialog.DialogCallback;

public final class DismissCallbackClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 0 :{
                DialogCallback dialogCallback = callback;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogCallback != null) {
                    dialogCallback.onConfirm();
                }
                break;
            }
            default:{
                DialogCallback dialogCallback = callback;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogCallback != null) {
                    dialogCallback.onConfirm();
                }
            }
        }

    }

    // Selects which of the handlers above runs.
    public final int action;

    public final DialogCallback callback;

    public DismissCallbackClickListener(DialogCallback callback, int action){
        super();
        this.action = action;
        this.callback = callback;
    }
}
