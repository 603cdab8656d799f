package app.dialogs;

import android.content.DialogInterface;

import app.permission.BasePermissionActivity;

/**
 * Button of the permission dialog: action 1 is the positive button, any other value the negative
 * one. The callback decides when the dialog is dismissed.
 */
public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final BasePermissionActivity.DialogCallback callback;
    // Selects which of the handlers below runs.
    public final int action;

    public CallbackClickListener(BasePermissionActivity.DialogCallback callback, int action) {
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action == 1) {
            callback.onPositiveClick(dialog);
        } else {
            callback.onNegativeClick(dialog);
        }
    }
}
