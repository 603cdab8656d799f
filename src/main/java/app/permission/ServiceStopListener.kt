/*
 * On confirm, resets MediaCollector's flags and finishes the activity; cancel does nothing.
 */
package app.permission

import app.datahelper.MediaCollector
import app.dialog.DialogCallback

class ServiceStopListener(private val activity : BasePermissionActivity) : DialogCallback {
    override fun onConfirm() {
        MediaCollector.resetFlags()
        activity.finish()
    }

    override fun onCancel() {

    }
}
