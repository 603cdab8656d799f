/*
 * Deletes every history entry the user has marked as selected, then switches to the main thread to
 * leave selection mode. It walks each group in the fragment's grouped history map and passes each
 * selected entry's transfer date to the history store.
 */
package app.observers

import app.filebrowser.HistoryStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteHistory(private val fragment: TransferHistoryFragment) {


     suspend fun execute() {
        val fileGroups = fragment.fileGroups
        if (fileGroups != null) {
            val keys = fileGroups.keys
            for (key in keys) {
                // The map is read from the fragment again for each key. If it has become null by
                // then, that key is skipped.
                val fileGroups2 = fragment.fileGroups
                if (fileGroups2 != null) {
                    val fileHistoryDataModels = fileGroups2[key]
                    if (fileHistoryDataModels != null) {
                        for (fileHistoryDataModel in fileHistoryDataModels) {
                            if (fileHistoryDataModel.selection) {
                                // The store is given only the entry's transfer date, so that date
                                // is what picks the record to delete.
                                HistoryStore.deleteItem(
                                    fragment.context,
                                    fileHistoryDataModel.transferDate
                                )
                            }
                        }
                    }
                }
            }
        }

        // The reset runs on the main thread only after the whole deletion loop has finished.
        withContext(Dispatchers.Main) {
            fragment.resetSelectionMode()
        }
    }
}
