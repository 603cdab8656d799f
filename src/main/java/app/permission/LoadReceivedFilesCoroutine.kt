/*
 * Fills the activity's import and received category lists from the stored transfer history that
 * matches its transferKey. On the main thread, it then shows or hides the matching cards and
 * labels and refreshes the adapters. The history scan runs in the caller's coroutine context, and
 * only the view work switches to Dispatchers.Main, because views must be touched on the main
 * thread.
 */
package app.permission

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.engine.AdManager
import app.filebrowser.HistoryStore
import com.example.transferdatamodel.models.CategoryData
import com.ralrovo.phoneswitch.ui.activities.ReceivedFilesActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.TransferFileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

internal suspend fun loadReceivedFilesCoroutine(c: ReceivedFilesActivity) {
    if (c.transferKey != null) {
        c.histories = HistoryStore.getDeviceTransferInfoList(c)
        if (c.histories != null && c.histories!!.size > 0) {
            for (history in c.histories!!) {
                // Every history whose last transfer date equals the key is processed. If there are
                // several matches, transferHistory and fileDataList keep the last match, while
                // categories from every match are appended.
                if (history.getLastTransferDate() == c.transferKey) {
                    c.transferHistory = history
                    c.fileDataList = history.getListMap()[c.transferKey] as ArrayList<TransferFileData>?
                    if (c.fileDataList != null && c.fileDataList!!.size > 0) {
                        // Only the first file entry's send-data map is read; each category goes to
                        // the import list if import is true, else to the received list.
                        val sendDataMap = c.fileDataList!![0]!!.getSendDataMap()
                        if (sendDataMap != null) {
                            for (key in sendDataMap.keys) {
                                val categoryData = sendDataMap[key]
                                if (categoryData != null) {
                                    if (categoryData.import) {
                                        if (c.importCategories != null) {
                                            c.importCategories!!.add(categoryData)
                                        }
                                    } else {
                                        if (c.receivedCategories != null) {
                                            c.receivedCategories!!.add(categoryData)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With no stored history, both lists are cleared, so the views below hide both cards.
            c.importCategories?.clear()
            c.receivedCategories?.clear()
        }
    } else {
        // Without a transferKey, both lists are emptied in the same way and both sections end up
        // hidden.
        c.importCategories?.clear()
        c.receivedCategories?.clear()
    }
    withContext(Dispatchers.Main) {
        // Only a non-null empty list hides the import card; a null list takes the else branch and
        // shows the label.
        if (c.importCategories != null && c.importCategories!!.size == 0) {
            (c.findViewById<View?>(R.id.cv_import) as CardView).visibility = View.GONE
            (c.findViewById<View?>(R.id.tv_import_required) as TextView).visibility = View.GONE
        } else {
            (c.findViewById<View?>(R.id.tv_import_required) as TextView).visibility =
                View.VISIBLE
            c.importAdapter?.notifyDataSetChanged()
        }
        if (c.receivedCategories != null && c.receivedCategories!!.size == 0) {
            (c.findViewById<View?>(R.id.cv_received) as CardView).visibility = View.GONE
            (c.findViewById<View?>(R.id.tv_successfully_required) as TextView).visibility = View.GONE
        } else {
            // Pending-import mode hides the received section even when it has entries, and in that
            // case no native ad is added.
            if (c.isFromPendingImport) {
                (c.findViewById<View?>(R.id.cv_received) as CardView).visibility = View.GONE
                (c.findViewById<View?>(R.id.tv_successfully_required) as TextView).visibility = View.GONE
            } else {
                (c.findViewById<View?>(R.id.nativeAdsbanner) as LinearLayout).addView(
                    AdManager.getInstance().getNativeMedium(c, "Recei_File_Acti")
                )
                c.receivedFilesAdpterReceived.notifyDataSetChanged()
            }
        }
    }
}
