/*
 * Shows transfer history items that have not yet been imported, grouped under date headings in a
 * RecyclerView. onCreateView creates an empty header list and a date-to-items map, passes both to
 * a HistoryAdapter, and clears a NEW_ENTRY flag. Every onResume calls loadPendingImportList, which
 * builds fresh groups on the IO dispatcher and then refills those same two fields in place on the
 * main thread, toggling between the list and a "not found" text. onDelete asks for confirmation,
 * removes the entry from HistoryStore and reloads.
 */
package app.apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filebrowser.DeviceUtils
import app.filebrowser.HistoryStore
import app.permission.BasePermissionActivity
import app.transfer.ui2.HistoryAdapter
import app.transfer.ui2.TransferFileAdapter
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.TransferFileData
import analytics.AnalyticsLogger
import app.dialog.DialogCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator

class PendingReceivedFragment : BaseFragment(),
    TransferFileAdapter.TransferFileActionListener {

    lateinit var pauseListAdapter: HistoryAdapter
    lateinit var rvPause: RecyclerView
    /**
     * Date labels in display order; each label is a key of pauseMap.
     */
    lateinit var headerList: java.util.ArrayList<String>
    /**
     * Items per date label, newest first within each label.
     */
    lateinit var pauseMap: java.util.HashMap<String, java.util.ArrayList<TransferFileData>>


    companion object {
        // Threshold the loaded entry count must exceed before any grouping is attempted.
        const val defaultValue = 0
    }

    /**
     * Nothing is deleted when identifier is null, even if the user confirms.
     */
    override fun onDelete(identifier: String?) {
        (activity as BasePermissionActivity).showConfirmDialog(
            R.string.delete_history,
            R.string.yes,
            R.string.no,
            object : DialogCallback {
                override fun onConfirm() {
                    identifier?.let {
                        HistoryStore.deleteItem(
                            requireActivity(), identifier
                        )

                        // Rebuilds the grouped list so the deleted entry disappears.
                        loadPendingImportList()
                    }
                }

                override fun onCancel() {}

            },
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = inflater.inflate(R.layout.activity_pause_list, container, false)

        // Both collections exist before the adapter is built, because they are passed to its
        // constructor.
        headerList = arrayListOf()
        rvPause = binding.findViewById(R.id.rv_pause)
        pauseMap = hashMapOf()

        AnalyticsLogger.logEvent(this, "Pending_Imports_Open")

        // If getReceivedPrefs returns null, the flag is left unchanged.
        getReceivedPrefs(requireContext())?.edit {
            putBoolean(
                "NEW_ENTRY",
                false,
            )
        }

        pauseListAdapter = HistoryAdapter(
            requireContext(),
            headerList,
            pauseMap,
            this,
        )

        rvPause.layoutManager = LinearLayoutManager(requireContext())
        rvPause.adapter = pauseListAdapter

        return binding
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also picks up entries added while the fragment was hidden.
        loadPendingImportList()
    }


    fun loadPendingImportList() {
        // Both result branches below dismiss this dialog.
        showProgressDialog2()

        // This scope is not cancelled with the fragment, so the main-thread blocks check view
        // before touching any widgets.
        CoroutineScope(Dispatchers.IO).launch {

            // Local copies shadow the fields, so the background work never mutates the collections
            // passed to the adapter.
            val headerList = java.util.ArrayList<String>()
            val pauseMap = java.util.HashMap<String, java.util.ArrayList<TransferFileData>>()

            // Fetch pause history entries asynchronously
            val historyEntries =
                HistoryStore.getDeviceTransferInfoList(context)

            // Process entries if available
            if (historyEntries != null && historyEntries.size > defaultValue) {
                // Keeps an item only if importData is false and its sendDataMap passes the key
                // check below.
                historyEntries.forEach { historyEntry ->
                    historyEntry.listMap?.let { dataMap ->
                        dataMap.keys.forEach { dateKey ->
                            dataMap[dateKey]?.forEach { fileItem ->
                                if (!fileItem.importData) {
                                    // An item is kept only if its sendDataMap has at least one of
                                    // these four keys. The keys must match exactly as spelled.
                                    var isAllowed = false
                                    for (key in fileItem.sendDataMap.keys) {
                                        if (key == "Calendar" || key == "Contacts" || key == "Call Logs" || key == "SMS") isAllowed =
                                            true
                                    }
                                    if (isAllowed) {
                                        // Keys that format to the same label are merged into one
                                        // group.
                                        val formattedDate = DeviceUtils.formatDate(
                                            DeviceUtils.parseDate(
                                                dateKey
                                            )
                                        )
                                        // A new list is built with the current item plus the
                                        // existing group, then sorted by timeStamps descending.
                                        // For example, a group [300, 100] plus an item at 200
                                        // gives [200, 300, 100], which sorts to [300, 200, 100].
                                        val dateItems = arrayListOf<TransferFileData>()
                                        dateItems.add(fileItem)

                                        if (pauseMap.containsKey(formattedDate)) {
                                            pauseMap[formattedDate]?.let {
                                                dateItems.addAll(
                                                    it
                                                )
                                            }
                                        } else {
                                            // A label is added only when it first appears, so each
                                            // header appears once.
                                            headerList.add(formattedDate)
                                        }

                                        Collections.sort(
                                            dateItems
                                        ) { o1, o2 -> o2.timeStamps.compareTo(o1.timeStamps) }
                                        pauseMap[formattedDate] = dateItems
                                    }
                                }
                            }
                        }
                    }
                }
                // Orders the labels newest date first.
                Collections.sort(headerList, DateDescComparator())

                // Update UI on the main thread
                withContext(Dispatchers.Main) {
                    dismissDialog2()
                    // Returns if the view was destroyed while loading.
                    if (view == null) return@withContext
                    // The fields are cleared and refilled rather than reassigned, keeping the
                    // instances passed to the adapter.
                    this@PendingReceivedFragment.headerList.clear()
                    this@PendingReceivedFragment.headerList.addAll(headerList)
                    this@PendingReceivedFragment.pauseMap.clear()
                    this@PendingReceivedFragment.pauseMap.putAll(pauseMap)
                    // This is empty when entries exist but none pass the filters, which leads to
                    // the not-found message.
                    if (pauseMap.isNotEmpty()) {
                        pauseListAdapter.notifyDataSetChanged()
                        requireView().findViewById<TextView>(R.id.txt_not_found).visibility =
                            View.GONE
                        rvPause.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.txt_not_found).text =
                            resources.getText(R.string.no_pending_imports_found)
                        requireView().findViewById<TextView>(R.id.txt_not_found).visibility =
                            View.VISIBLE
                        rvPause.visibility = View.GONE
                    }
                }
            } else {
                // No entries found, update UI on the main thread
                withContext(Dispatchers.Main) {
                    // Runs when HistoryStore returns null or an empty list.
                    dismissDialog2()
                    if (view == null) return@withContext
                    requireView().findViewById<TextView>(R.id.txt_not_found).text =
                        resources.getText(R.string.no_pending_imports_found)
                    requireView().findViewById<TextView>(R.id.txt_not_found).visibility =
                        View.VISIBLE
                    rvPause.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Parses both labels with the dd-MM-yyyy pattern and compares them in reverse, so later dates
     * sort first.
     */
    class DateDescComparator : Comparator<String> {
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        override fun compare(s1: String, s2: String): Int {
            val date1 = dateFormat.parse(s1)
            val date2 = dateFormat.parse(s2)
            // The argument order is swapped to give descending order. A label that does not parse
            // makes parse throw a ParseException.
            return date2.compareTo((date1))
        }

    }
}
