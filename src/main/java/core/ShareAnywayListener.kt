package core

import app.dialog.DialogCallback
import listeners.ShareListener

/** "Share anyway" while some categories are still loading. */
class ShareAnywayListener(private val listener: ShareListener) : DialogCallback {
    override fun onConfirm() = listener.startShare()
    override fun onCancel() {}
}
