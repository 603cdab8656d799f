/*
 * Forwards confirm and cancel to the wrapped callback, and does nothing for either when the
 * delegate is null.
 */
package app.permission

import app.dialog.DialogCallback

class ChainedConfirmListener(private val delegate: DialogCallback?) : DialogCallback {
    override fun onConfirm() {
        if (delegate != null) delegate.onConfirm()

    }

    override fun onCancel() {
        if (delegate != null) delegate.onCancel()
    }
}
