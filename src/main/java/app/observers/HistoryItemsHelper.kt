package app.observers

import com.evdadex.share.models.TransferFileData

/** Groups the history by day for the history list. */
object HistoryItemsHelper {
    /** Refills groups with the transfers of each date in dates, in that order. */
    fun buildHistoryItems(
        dates: List<String>,
        groups: LinkedHashMap<String, ArrayList<TransferFileData>>,
        history: Map<String, ArrayList<TransferFileData>>?
    ): LinkedHashMap<String, ArrayList<TransferFileData>> {
        groups.clear()
        for (date in dates) history?.get(date)?.let { groups[date] = it }
        return groups
    }
}
