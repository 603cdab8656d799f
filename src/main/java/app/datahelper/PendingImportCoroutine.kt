/*
 * Coroutine body that rebuilds the pending-import groups from the device transfer history. It
 * first clears both shared Ref holders. It then walks each history entry's listMap and keeps every
 * TransferFileData that is not yet imported and whose sendDataMap has a Contacts, Call Logs, SMS
 * or Calendar key. Kept items are grouped under a string formatted from their listMap key, and
 * each new group key is appended once to pendingNames in first-seen order. Finally the callback
 * learns whether any group exists.
 */
package app.datahelper

import android.content.Context
import app.filebrowser.DeviceUtils
import app.filebrowser.HistoryStore
import com.evdadex.share.models.TransferFileData
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class PendingImportCoroutine(private val pendingNames: Ref.ObjectRef<ArrayList<String>>, private val groupedFiles: Ref.ObjectRef<HashMap<String, ArrayList<TransferFileData>>>, private val context: Context,
                                      private val callback: StorageSizePrefs
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both holders are cleared first so that results from an earlier run never mix with this
        // one.
        pendingNames.element.clear()
        groupedFiles.element.clear()

        val mainTransferDataHistory = HistoryStore.getDeviceTransferInfoList(context)
        if (mainTransferDataHistory != null && mainTransferDataHistory.size > 0) {
            for (thisTempTransferDataHistory in mainTransferDataHistory) {
                if (thisTempTransferDataHistory.listMap != null) {
                    for (getKey in thisTempTransferDataHistory.listMap.keys) {
                        for (mainData in thisTempTransferDataHistory.listMap[getKey].orEmpty()) {
                            if (!mainData.importData) {
                                var isVal = false
                                // sendDataMap!! throws if a not-yet-imported entry has no send
                                // map.
                                for (sendKey in mainData.sendDataMap!!.keys) {

                                    if (sendKey == "Contacts" ||
                                        sendKey == "Call Logs" ||
                                        sendKey == "SMS" ||
                                        sendKey == "Calendar"
                                    ) {
                                        isVal = true
                                    }
                                }
                                if (isVal) {

                                    // Different listMap keys that format to the same string share
                                    // one group and one pendingNames entry.
                                    val getPendingKey = DeviceUtils.formatDate(
                                        DeviceUtils.parseTime(getKey)
                                    )

                                    // The new item goes first and the group's earlier items follow
                                    // it, so items A then B under one key end up stored as [B, A].
                                    val fileDataList =
                                        ArrayList<TransferFileData>()
                                    fileDataList.add(mainData)

                                    if (groupedFiles.element.containsKey(getPendingKey)) {
                                        val listCustom =
                                            groupedFiles.element[getPendingKey]
                                        listCustom?.let { fileDataList.addAll(it) }
                                    } else {
                                        pendingNames.element.add(getPendingKey)
                                    }
                                    groupedFiles.element[getPendingKey] =fileDataList
                                }
                            }
                        }
                    }
                }
            }

            val sd: Int = groupedFiles.element.size
            // An empty result here, like an empty or missing history in the else branch below,
            // reports false.
            if (groupedFiles.element.size > 0) {
                System.out.println("FetchData.loadPendingImportList ooye list aaaa")
                callback.setImportPending(true)
            } else {
                System.out.println("FetchData.loadPendingImportList ooye list bbb")
                callback.setImportPending(false)
            }
        } else {
            System.out.println("FetchData.loadPendingImportList ooye list ccc")
            callback.setImportPending(false)
        }
    }
}
