/*
 * Clears every history entry's selection flag and restores the history screen to its normal,
 * non-selecting state. The flags are cleared on whatever dispatcher calls it. The view changes
 * then run on the main thread: the clean-history button's look and label are reset, the adapter is
 * told selection is off, the delete bar is hidden and the selected count is zeroed.
 */
package app.observers

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DisableSelection(private val fragment: TransferHistoryFragment) {


    suspend fun execute() {

        val fileGroups = fragment.fileGroups
        if (fileGroups != null) {
            val keys = fileGroups.keys
            for (key in keys) {
                val fileGroups2 = fragment.fileGroups
                if (fileGroups2 != null) {
                    val fileHistoryDataModels = fileGroups2[key]
                    if (fileHistoryDataModels != null) {
                        for (fileHistoryDataModel in fileHistoryDataModels) {
                            // Flags are cleared on the model objects themselves, so the adapter
                            // sees them unselected when it next draws.
                            fileHistoryDataModel.selection = false
                        }
                    }
                }
            }
        }
        // View updates must run on the main thread, so they wait until every flag is cleared.
        withContext(Dispatchers.Main) {
            fragment.isSelectionMode = false

            fragment
                .requireView()
                .findViewById<TextView>(R.id.txt_clean_history)
                .background =
                ContextCompat.getDrawable(fragment.requireContext(),R.drawable.bg_btn_clean_history)
            fragment
                .requireView()
                .findViewById<TextView>(R.id.txt_clean_history)
                .setTextColor(ContextCompat.getColor(fragment.requireContext(),R.color.red))
            fragment
                .requireView()
                .findViewById<TextView>(R.id.txt_clean_history)
                .text = fragment.requireActivity().getString(R.string.clean_history)

            // The just-cleared mode flag is passed here, so the adapter is always set to
            // non-selectable.
            fragment
                .adapter
                ?.setSelectable(
                    fragment.isSelectionMode
                )
            fragment
                .requireView()
                .findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
            // The counter is zeroed to match the flags cleared above.
            fragment.selectedCount = 0
        }
    }
}
