package app.observers

import app.dialog.DialogCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dialog callback for bulk deletion. Confirm deletes the selected transfers and leaves selection mode.
 * Cancel only leaves selection mode.
 */
class DeleteDialogListener(
    private val fragment: TransferHistoryFragment
) : DialogCallback {

    // ✅ Runs when user selects "Yes"
    override fun onConfirm() {
        CoroutineScope(Dispatchers.IO).launch {
            DeleteHistory(fragment).execute()
        }
    }

    // ✅ Runs when user selects "No"
    override fun onCancel() {
        CoroutineScope(Dispatchers.Main).launch {
            fragment.resetSelectionMode()
        }
    }

}
