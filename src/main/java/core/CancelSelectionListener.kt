package core

import android.app.Activity
import app.dialog.DialogCallback

/** Confirms dropping the selection: the screen closes, and its selection with it. */
class CancelSelectionListener(private val activity: Activity) : DialogCallback {
    override fun onConfirm() = activity.finish()
    override fun onCancel() {}
}
