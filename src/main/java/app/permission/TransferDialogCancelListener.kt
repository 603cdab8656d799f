/*
 * On confirm, sends the sharing interrupt with the given context and then finishes the activity;
 * cancel does nothing.
 */
package app.permission

import android.content.Context
import app.dialog.DialogCallback

class TransferDialogCancelListener(private val activity : BasePermissionActivity,private val context: Context?) : DialogCallback {
    override fun onConfirm() {
        activity.sendSharingInterrupt(context,true)
        activity.finish()
    }

    override fun onCancel() {

    }
}
