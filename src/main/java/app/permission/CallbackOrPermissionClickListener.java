package app.permission;

import android.content.DialogInterface;

import android.app.Activity;

import java.util.Objects;

import app.dispatch.PermissionDispatcher;

import app.dialog.DialogCallback;

/**
 * Action 0 reads target as a DialogCallback and cancels. Any other value reads it as the
 * activity (ReceivedFilesActivityNew) that requests storage access.
 */
public final class CallbackOrPermissionClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 0 :{
                DialogCallback dialogCallback = (DialogCallback) target;
                // The dialog closes even when the callback is null, and it closes before onCancel
                // runs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogCallback != null) {
                    dialogCallback.onCancel();
                }
                break;
            }
            default :{
                Activity activity = (Activity) target;
                Objects.requireNonNull(activity);
                // Uses the same permissions and request code 1001 as the search-results dialog.
                PermissionDispatcher.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);

            }
        }


    }

    public final Object target;

    // Selects which of the handlers above runs.
    public final int action;

    public CallbackOrPermissionClickListener(Object obj, int action){
        super();
        this.action = action;
        target = obj;
    }


}
