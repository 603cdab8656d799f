/*
 * Dispatches a dialog button press to one of four actions, picked by the action value and run
 * against an untyped target. Action 2 asks PermissionDispatcher for read and write external
 * storage with request code 1001, action 1 cancels the dialog and calls exit on the share
 * activity, action 0 passes the dialog to the callback's onNegativeClick, and any other value
 * clears the SenderDeviceActivity's alertDialog and finishes it.
 */
package app.permission;

import android.content.DialogInterface;

import app.share.BaseShareActivity;

import app.dispatch.PermissionDispatcher;

import com.evdadex.share.activity.SenderDeviceActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * The type of target depends on action: 2 is SearchResultsActivity, 1 is BaseShareActivity, 0 is
 * BasePermissionActivity.DialogCallback, and anything else is SenderDeviceActivity. A mismatch throws
 * ClassCastException.
 */
public final class MultiActionDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
       switch(action) {
           case 2 :{
               BaseShareActivity activity = (BaseShareActivity) target;
               // Objects.requireNonNull throws if target is null, before any permission request is
               // made.
               Objects.requireNonNull(activity);
               PermissionDispatcher.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
               break;
           }
           case 1: {
               BaseShareActivity activity = (BaseShareActivity) target;
               Objects.requireNonNull(activity);
               dialog.cancel();
               activity.exit();
               break;
           }
           case 0 :{
               BasePermissionActivity.DialogCallback listener = (BasePermissionActivity.DialogCallback)target;
               Intrinsics.checkNotNullParameter(listener, "$l");
               listener.onNegativeClick(dialog);
               break;
           }
           default: {
               SenderDeviceActivity activity = (SenderDeviceActivity) target;
               // Drops the activity's reference to the dialog being answered before the activity
               // finishes.
               activity.alertDialog = null;
               activity.finish();
           }

       }
    }

    public final Object target;

    // Selects which of the handlers above runs.
    public final int action;

    public MultiActionDialogClickListener(Object obj, int action){
        super();
        this.action = action;
        target = obj;
    }
}
