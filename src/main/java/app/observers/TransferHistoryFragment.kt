/*
 * Shows the transfer history grouped into sections, with a selection mode for bulk deletion.
 * onViewCreated starts loadLocalHistory and observes dateList; each non-empty emission rebuilds
 * fileGroups through HistoryItemsHelper, refreshes keyList and totalCount, and installs a new
 * HistorySectionAdapter. The clean-history button first enters selection mode, then toggles
 * between select-all and deselect-all, while adapter callbacks keep selectedCount current.
 * Confirmed deletions, single through onDelete or bulk through DeleteDialogListener, remove
 * entries from HistoryStore and reload through the view model, which feeds the same observer.
 */
package app.observers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.apps.BaseFragment
import app.dialog.DialogCallback
import app.filebrowser.HistoryStore
import app.filelist.HistorySectionAdapter
import app.filelist.TransferHistoryAdapter
import app.permission.BasePermissionActivity
import app.quadania.viewmodel.TransferHistoryModel

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

import com.evdadex.share.models.TransferFileData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.ArrayList
import java.util.LinkedHashMap

class TransferHistoryFragment : BaseFragment(), TransferHistoryAdapter.DeleteListener, View.OnClickListener {

    /**
     * Null until the first non-empty dateList emission and replaced on each later one, so every
     * call goes through safe access.
     */
    @JvmField var adapter: HistorySectionAdapter? = null
    @JvmField var historyList: RecyclerView? = null
    @JvmField var isSelectionMode = false
    /**
     * Number of items currently marked; changed by one per adapter callback, recomputed by
     * selectUnselectAll and reset to 0 by resetSelectionMode.
     */
    @JvmField var selectedCount = 0
    /**
     * Total items across all sections, set when data arrives; compared with selectedCount to
     * choose the select-all or deselect-all label.
     */
    @JvmField var totalCount = 0
    /**
     * Maps a section key to that section's items; LinkedHashMap keeps insertion order, so keyList
     * can mirror the section order.
     */
    @JvmField var fileGroups: LinkedHashMap<String, ArrayList<TransferFileData>>? = null
    @JvmField var viewModel: TransferHistoryModel? = null
    /**
     * Section keys in fileGroups order; the same list object is handed to the adapter and is
     * walked by deleteHistory.
     */
    @JvmField val keyList: ArrayList<String> = ArrayList()

    /**
     * Deletes one section's entry by key after the user confirms, then shows the loader and
     * reloads; the dateList observer hides the loader again once data arrives.
     */
    override fun onDelete(key: String?) {
        // Show confirmation dialog before deleting
        val activity = activity as BasePermissionActivity
        // The host must be a BasePermissionActivity; any other host makes this cast throw
        // ClassCastException.
        activity.showConfirmDialog(
            R.string.delete_history,
            R.string.yes,
            R.string.no,
            object : DialogCallback {
                override fun onConfirm() {
                    // The store is changed before the reload is requested.
                    HistoryStore.deleteItem(context, key)
                    val rl_loading = view?.findViewById<RelativeLayout>(R.id.rl_loading)
                    rl_loading?.visibility = View.VISIBLE
                    historyList?.visibility = View.GONE

                    viewModel?.loadLocalHistory(requireContext())
                }

                override fun onCancel() {
                    // Optional: no action needed
                }
            }
        )
    }

    /**
     * Adapter callback for one item toggle; adjusts the count by one instead of recounting.
     * Example: with totalCount 3, the third selection makes the counts equal and the label becomes
     * deselect-all; unselecting one gives 2 and it returns to select-all.
     */
    override fun onSelectionChanged(selected: Boolean) {
        if (selected) {
            selectedCount++
        } else {
            selectedCount--
        }
        if (selectedCount == totalCount) {
            requireView().findViewById<TextView>(R.id.txt_clean_history).text =
                requireActivity().getString(R.string.deselect_all)
        } else {
            requireView().findViewById<TextView>(R.id.txt_clean_history).text =
                requireActivity().getString(R.string.select_all)
        }

        // ✅ Update text safely
        requireView().findViewById<TextView>(R.id.txt_selected_data)?.text =
            requireActivity().resources.getString(R.string.selected_data, selectedCount)

    }
    override fun onClick(v: View?) {
        // Dispatches the three buttons registered in onViewCreated.
        when (v?.id) {
            R.id.txt_clean_history -> {
                // The first tap only enters selection mode: it restyles the button, tells the
                // adapter to show selection controls and shows the delete bar with a count of 0.
                if (isSelectionMode.not()) {
                    isSelectionMode = true
                    requireView().findViewById<TextView>(R.id.txt_clean_history).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.bg_btn_select_all)

                    requireView().findViewById<TextView>(R.id.txt_clean_history).setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.blue_select
                        )
                    )
                    requireView().findViewById<TextView>(R.id.txt_clean_history).text =
                        requireActivity().getString(R.string.select_all)

                    adapter?.setSelectable(isSelectionMode)

                    requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility =
                        View.VISIBLE
                    // Initialize selected count text
                    requireView().findViewById<TextView>(R.id.txt_selected_data)?.text =
                        requireActivity().resources.getString(R.string.selected_data, 0)
                } else {
                    // Later taps use the button's current label as the toggle state, so the label
                    // and the selection have to stay in step.
                    if (requireView().findViewById<TextView>(R.id.txt_clean_history).text == requireActivity().getString(
                            R.string.select_all
                        )
                    ) {
                        requireView().findViewById<TextView>(R.id.txt_clean_history).text =
                            requireActivity().getString(R.string.deselect_all)
                        selectUnselectAll(true)
                    } else {
                        requireView().findViewById<TextView>(R.id.txt_clean_history).text =
                            requireActivity().getString(R.string.select_all)
                        selectUnselectAll(false)
                    }
                }
            }

            R.id.iv_cancel_selection -> {
                // Runs on Main because resetSelectionMode touches views.
                CoroutineScope(Dispatchers.Main).launch {
                    resetSelectionMode()
                }
            }

            R.id.btn_clean -> {
                // With nothing selected, a toast is shown and no dialog opens.
                if (selectedCount == 0) {
                    Toast.makeText(requireContext(), "Please select atleast one item", Toast.LENGTH_SHORT).show()
                } else {
                    val activity = activity as BasePermissionActivity
                    // DeleteDialogListener handles both answers.
                    activity.showConfirmDialog(
                        R.string.delete_history,
                        R.string.yes,
                        R.string.no,
                        DeleteDialogListener(this@TransferHistoryFragment)
                    )
                }
            }
        }
    }

   @SuppressLint("SetTextI18n")
   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Scoped to this fragment, so the view model outlives a recreated view.
        viewModel = ViewModelProvider(this).get(TransferHistoryModel::class.java)
        // The root view is already set here because onCreateView has returned.
        historyList = this.view?.findViewById(R.id.rv_sharing_history)

        // A fresh map for each view; the helper receives it and its result replaces it.
        fileGroups = LinkedHashMap()

        requireView().findViewById<TextView>(R.id.txt_clean_history).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_clean).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_cancel_selection).setOnClickListener(this)
        // Load data from DB
        requireView().findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rv_no_history).visibility = View.GONE


        // The observer below receives the loaded list.
        viewModel?.loadLocalHistory(requireContext())

        // Observe UI state and update when data arrives
        viewModel?.dateList?.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                historyList?.visibility = View.VISIBLE
                // Use the helper to build items and fill the provided fileGroups map
                fileGroups = HistoryItemsHelper.buildHistoryItems(list, fileGroups!!, viewModel?.transferHistory?.value)
                keyList.clear()
                keyList.addAll(fileGroups!!.keys)
                // Example: sections holding 2 and 3 items give totalCount 5.
                totalCount = fileGroups!!.values.sumOf { it.size }
                // A non-empty date list can still yield no sections, and then the no-history view
                // is shown.
                if (fileGroups!!.isNotEmpty()) {
                    // The adapter takes the isSelectionMode value current at this emission.
                    adapter = HistorySectionAdapter(
                        requireContext(),
                        keyList,
                        fileGroups as LinkedHashMap<String, ArrayList<TransferFileData>>,
                        this,
                        isSelectionMode
                    )
                    historyList?.adapter = adapter
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rv_no_history).visibility =
                        View.VISIBLE
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rv_no_history).visibility =
                    View.VISIBLE
            }
        }
        // Placeholder text until historyCount emits, after which the formatted resource string
        // replaces it.
        requireView().findViewById<TextView>(R.id.txt_total_transfer).setText("Total: 0 Transfers")
        viewModel?.historyCount?.observe(viewLifecycleOwner){
            requireView().findViewById<TextView>(R.id.txt_total_transfer).setText(requireActivity().resources.getString(R.string.total_transfer,it))
        }

        requireView().findViewById<TextView>(R.id.txt_selected_data)?.text =
            requireActivity().resources.getString(R.string.selected_data, selectedCount)
        // The observer sets totalCount again when data arrives.
        totalCount = 0
    }

    /**
     * Shows the loader, hides the list, requests a reload, and restores the button's clean-history
     * style, label and color, hides the delete bar and sets selectedCount to 0. It touches views,
     * so callers must be on the main thread.
     */
    fun resetSelectionMode() {
        requireView().findViewById<RelativeLayout>(R.id.rl_loading)?.visibility = View.VISIBLE
        historyList?.visibility = View.GONE

        viewModel?.loadLocalHistory(requireContext())
        isSelectionMode = false
        requireView().findViewById<TextView>(R.id.txt_clean_history).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_btn_clean_history)

        requireView().findViewById<TextView>(R.id.txt_clean_history).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.red
            )
        )
        requireView().findViewById<TextView>(R.id.txt_clean_history).text =
            requireActivity().getString(R.string.clean_history)
        requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
        selectedCount = 0

    }

    // Removes the collected history entries and reloads the list
    fun deleteHistory() {
        // Deletes every key currently in keyList, not a filtered subset, then empties the list
        // before the reload.
        for (key in keyList) {
            HistoryStore.deleteItem(context, key)
        }
        keyList.clear()
        resetSelectionMode()
    }


    /**
     * Sets every item's selection flag to the given value and recounts: true yields the total item
     * count, false yields 0. Example: sections of 2 and 3 items with true give selectedCount 5.
     */
    private fun selectUnselectAll(boolean: Boolean) {
        selectedCount = 0
        CoroutineScope(Dispatchers.IO).launch {
            fileGroups?.apply {
                for (key in keys) {
                    fileGroups?.get(key)?.forEach {
                        it.setSelection(boolean)
                        if (boolean) {
                            selectedCount++
                        }
                    }
                }
            }
            // Text and adapter updates switch to Main; view?. leaves the text untouched once the
            // view is gone.
            withContext(Dispatchers.Main) {
                view?.findViewById<TextView>(R.id.txt_selected_data)?.text = requireActivity().resources.getString(R.string.selected_data, selectedCount)
                adapter?.notifyDataSetChanged()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment host adds the view itself.
        return inflater.inflate(R.layout.fragment_transfer_history, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Looks the id up in the current view on every call and returns null when there is no view.
     */
    fun findViewCached(id: Int): View? = view?.findViewById(id)

    companion object {
        private const val DEFAULT_COUNT = 0
    }
}
