/*
 * On confirm, interrupts sharing, sends a FILE_TRANSFER_CANCELED bundle through the view model's
 * sender service, and finishes the activity; cancel does nothing.
 */
package app.permission

import android.content.Context
import android.os.Bundle
import app.dialog.DialogCallback
import sender.SenderService
import app.transfer.TransferViewModel

class TransferCancelListener(private val activity : BasePermissionActivity,private val context: Context?) :
    DialogCallback {
    override fun onConfirm() {
        activity.sendSharingInterrupt(context,true)
        TransferViewModel.appContext = context
        val viewModel = TransferViewModel.instance!!
        val bundle = Bundle()
        bundle.putString("TYPE", "FILE_TRANSFER_CANCELED")
        // The send is skipped when senderService is null, but the activity still finishes.
        viewModel.senderService?.sendBundle(bundle)
        activity.finish()
    }

    override fun onCancel() {

    }

}
