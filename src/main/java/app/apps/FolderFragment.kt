/*
 * A fragment that lists one category's folders for selection or browsing, and opens a file list or
 * apps screen when a folder is tapped. onViewCreated reads the "keys" and "CategoryType"
 * arguments, swaps the activity's share bar for cancel/next bars, then branches on mode. Mode 3
 * fills the list from transfer history in the launching intent. Other modes wire StorageHelper and
 * view model LiveData into observers that refresh the adapter and toolbar labels. Selection flows
 * out through onSlotChanged and the select-all label, and onDestroy restores the activity bars
 * hidden at creation.
 */
package app.apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.transfer.callbacks.FolderCallback
import app.transfer.ui.AppsViewModel
import app.transfer.ui.CategoryObserver
import app.transfer.ui.FoldersObserver
import app.transfer.ui2.FolderAdapter
import app.transfer.folders.StateObserver
import app.observers.ObserverDispatcher
import app.dispatch.CallbackDispatcher
import app.compat.SelectCallback
import app.engine.AdManager
import app.datahelper.SelectAllFilesTask
import app.datahelper.StorageHelper
import app.transfer.TransferViewModel
import app.datahelper.FolderObserver
import app.filebrowser.HistoryStore
import analytics.AnalyticsLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FoldersData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.TransferFileData

/**
 * Handles folder taps from FolderAdapter through FolderCallback, and the select-all label through
 * View.OnClickListener.
 */
class FolderFragment : BaseFragment(), FolderCallback, View.OnClickListener {
    /**
     * Created empty in onViewCreated and shared by reference with folderAdapter, so changes to
     * either list show in both.
     */
    private lateinit var folderList: ArrayList<FoldersData>
    private lateinit var folderAdapter: FolderAdapter
    /**
     * Comes from arguments?.getString("keys").toString(), so a missing argument becomes the text
     * "null" rather than a null value.
     */
    private lateinit var key: String
    /**
     * Nullable, yet onFolderOpened dereferences it with !!, so a folder tap throws unless it was
     * set; in mode 3 loadReceivedFiles overwrites it from the intent.
     */
    private var categoryType: String? = null
    private lateinit var viewModel: AppsViewModel
    private var toolbar: Toolbar? = null
    private var dataSelectedLayout: RelativeLayout? = null
    private var folderSelectedLayout: RelativeLayout? = null
    private var selectedTypeText: TextView?= null
    private var estimateTimeLayout: RelativeLayout? = null
    private var totalSizeLayout: RelativeLayout? = null
    @JvmField var totalSizeText: TextView?= null
    /**
     * Chosen in onViewCreated: clone data in modes 1 and 2, the view model's categoryMap
     * otherwise.
     */
    private lateinit var data: MutableLiveData<HashMap<String, CategoryData>>
    private var itemSelectedText: TextView? = null
    private var totalFolderSelectedText: TextView? = null
    @JvmField var selectAllText: TextView? = null

    // What FolderDataObserver reads.
    internal val shownFolders get() = folderList
    internal val shownAdapter get() = folderAdapter
    internal val categoryKey get() = key
    // The labels under the names the selection observers write to.
    @JvmField var countText: TextView? = null
    @JvmField var folderCountText: TextView? = null

    /**
     * Builds a new adapter over folderList on each call, so a reload from onResume replaces the
     * previous adapter instead of updating it.
     */
    private fun setupFolderList() {
        folderAdapter = FolderAdapter(requireContext(), folderList, this@FolderFragment)
        requireView().findViewById<RecyclerView>(R.id.rv_folder).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_folder).adapter = folderAdapter
    }

    /**
     * Mode 3 passes the folder's index from indexOf, which is -1 when folderData is not in
     * folderList. Every other mode passes the adapter position to FileListFragment, and mode 0
     * shows a full-screen ad first.
     */
    override fun onFolderOpened(position: Int, folderName: String?, folderData: FoldersData?) {
        AnalyticsLogger.logEvent(this, "Send_Files_Folder_Open")
        if(mode == 0) {
            AdManager.getInstance().showFullAds(activity, "Folder_frag", "", false)
        }
        if (mode == 3) {
            AdManager.getInstance().showFullAds(activity, "Folder_frag", "", false)
            val folderIndex = folderList.indexOf(folderData)
            // Only the exact string "Apps" opens AppsFragment, and it passes an empty key instead
            // of this fragment's key.
            if (categoryType == "Apps")
                showFragment(
                    AppsFragment.newInstance(
                        "",
                        folderIndex,
                        categoryType!!,
                        folderName
                    )
                )
            else {
                showFragment(
                    FileListFragment.newInstance(
                        key,
                        folderIndex,
                        categoryType!!,
                        folderName
                    )      )
            }
        } else {
            showFragment(FileListFragment.newInstance(key, position, categoryType!!, folderName))
        }
    }
    companion object { const val DEFAULT_INDEX = 0
    }
    /**
     * Flags the view model as changed, then runs SelectAllFilesTask for this fragment's key on an
     * IO thread and delivers its result to SelectCallback.VARIANT_7 on the main thread.
     */
    override fun onSlotChanged(slotKey: String, slot: Int, total: Int, selected: Boolean) {
        viewModel.selectionChanged = true
        key?.let {
            Single.fromCallable(SelectAllFilesTask(it, slot, selected, requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SelectCallback.VARIANT_7)
        }
    }
    /**
     * Reverses the three visibility changes made in onViewCreated, so the share bar returns when
     * this fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireActivity().findViewById<RelativeLayout>(R.id.rl_share).visibility = View.VISIBLE
        requireActivity().findViewById<RelativeLayout>(R.id.appsCancel).visibility = View.GONE
        requireActivity().findViewById<RelativeLayout>(R.id.appsNext).visibility = View.GONE
    }
    override fun onResume() {
        super.onResume()
        // In mode 3 a set isBusy flag causes one reload of the received files, and clearing it
        // keeps later resumes from reloading again.
        if (mode == 3) {
            if (isBusy){
                loadReceivedFiles()
                isBusy = false
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any mode check below, since every branch in this method reads mode.
        loadMode()
        key = arguments?.getString("keys").toString()
        categoryType = arguments?.getString("CategoryType")
        viewModel = ViewModelProvider(requireActivity())[AppsViewModel::class.java]
        viewModel.initialize(requireActivity())
        folderList = arrayListOf()
        requireActivity().findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
        requireActivity().findViewById<RelativeLayout>(R.id.appsCancel).visibility = View.VISIBLE
        requireActivity().findViewById<RelativeLayout>(R.id.appsNext).visibility = View.VISIBLE

        requireActivity().findViewById<TextView>(R.id.txt_share)?.text = resources.getString(R.string.next)
        toolbar = requireActivity().findViewById(R.id.toolbar)
        dataSelectedLayout = toolbar?.findViewById<RelativeLayout>(R.id.rl_data_selected)
        folderSelectedLayout = toolbar?.findViewById<RelativeLayout>(R.id.rl_folder_selected)
        estimateTimeLayout = toolbar?.findViewById<RelativeLayout>(R.id.rl_estimate_time)
        totalSizeLayout = toolbar?.findViewById<RelativeLayout>(R.id.rl_total_size)
        totalFolderSelectedText = toolbar?.findViewById<TextView>(R.id.txt_total_folder_selected)
        toolbar?.findViewById<ImageView>(R.id.iv_folder_toolbar)
        selectedTypeText = toolbar?.findViewById<TextView>(R.id.txt_selected_type)
        totalSizeText = toolbar?.findViewById<TextView>(R.id.txt_total_size)
        itemSelectedText = this.view?.findViewById(R.id.tv_item_selected)
        selectAllText = this.view?.findViewById(R.id.tv_select_all)
        selectAllText?.setOnClickListener(this)
        countText = itemSelectedText
        folderCountText = totalFolderSelectedText
        if(mode == 0) {
            // The value is true only when every folder has selectedItems equal to totalItems. For
            // folders at 3/3 and 2/5 it is false. A missing category or folder list falls back to
            // true, and so does an empty list.
            val allApprooved = viewModel.categoryMap?.value?.get(key)?.folderList?.all { it.selectedItems == it.totalItems }
                ?: true
            viewModel.allSelected.value = allApprooved
            viewModel.allSelected.observe(viewLifecycleOwner, CallbackDispatcher(this, 14))
        }
        // Mode 0 shows the folder-selected count and total size in the toolbar, and hides the
        // data-selected and estimate-time views.
        if( mode == 0){
            requireView().findViewById<RelativeLayout>(R.id.rl_selection_layout).visibility = View.VISIBLE
            dataSelectedLayout?.visibility = View.GONE
            folderSelectedLayout?.visibility = View.VISIBLE
            estimateTimeLayout?.visibility = View.GONE
            totalSizeLayout?.visibility = View.VISIBLE
        }
        if(mode == 3||mode == 1)
            requireView().findViewById<RelativeLayout>(R.id.rl_selection_layout).visibility = View.GONE
        // Mode 3 takes its data only from history, so none of the LiveData wiring below is set up
        // for it.
        if (mode == 3)
            loadReceivedFiles()
        else {
            // These two are observed with viewModel.owner instead of viewLifecycleOwner, so their
            // lifetime follows that owner, not this fragment's view.
            StorageHelper.loadDataSize(key).observe(viewModel.owner, FoldersObserver(viewModel, 0))
            StorageHelper.loadByKey(key).observe(viewModel.owner, CategoryObserver(viewModel, 0))
            toolbar?.findViewById<TextView>(R.id.txt_title)?.text = key
            selectedTypeText?.text =  "Folder Selected"
            viewModel.selectedSize?.observe(viewLifecycleOwner,StateObserver(this,11))
            viewModel.selectedCount?.observe(viewLifecycleOwner, ObserverDispatcher(this,9))
            // The adapter has to exist before FolderDataObserver reads shownAdapter, so this runs
            // before data is observed.
            setupFolderList()

            // keeps the previous data when no clone data is available
            data = if (mode == 2 || mode == 1) {
                // In mode 0 the else branch uses categoryMap!!, which throws if the view model has
                // no category map.
                viewModel.getCloneData(requireContext())
                    ?: if (this::data.isInitialized) data else MutableLiveData<HashMap<String, CategoryData>>()
            } else { viewModel.categoryMap!! }

            // The same observer class is used with index 0 for category data here and with index 1
            // for cloneState below.
            data.observe(viewLifecycleOwner, FolderDataObserver(
                this@FolderFragment, 0))
            // Modes 1 and 2 also follow folder progress, tied to the activity's lifecycle, and
            // clone state, tied to the view's lifecycle.
            if (mode == 2 || mode == 1) {
                // The application context is assigned before TransferViewModel.instance is read on
                // the next lines.
                TransferViewModel.appContext = requireContext()
                val lifecycleOwner = requireActivity()
                val folderObserver = TransferViewModel.instance
                folderObserver.folderProgress.observe(lifecycleOwner, FolderObserver.INSTANCE)
                StorageHelper.folderDataLive.observe(lifecycleOwner, FoldersObserver(viewModel, 1))

                viewModel.cloneState.observe(viewLifecycleOwner, FolderDataObserver(this@FolderFragment, 1))
            }
        }
    }

    /**
     * Renaming and creating folders are no-ops in this fragment.
     */
    override fun onFolderRenamed(mediaType: String, folderName: String?, position: Int) {
    }

    override fun onFolderCreated(folderKey: String, folderName: String?) {
    }
    /**
     * Reads the "key" extra with !!, so it throws when the activity was started without it.
     * "fromTransferHistory" is only printed. For each history entry, it takes the first
     * TransferFileData under that key and scans its sendDataMap for categories named by the
     * "folderList" extra.
     */
    fun loadReceivedFiles()
    {
        setupFolderList()
        val data  =activity?.intent?.getBooleanExtra("fromTransferHistory", false)
        val folderKey =activity?.intent?.getStringExtra("folderList")
        categoryType = activity?.intent?.getStringExtra("categoryType")
        val meteKey =activity?.intent?.getStringExtra("key")!!

        println("FolderFragment setReceivedFilesUI $data")
        val  deviceTransferInfoList = HistoryStore.getDeviceTransferInfoList(requireContext())
        if (deviceTransferInfoList != null && deviceTransferInfoList.size > 0) {
            for (transferDataHistory in deviceTransferInfoList) {
                // An unchecked cast of the history entry. A null or empty result skips that entry.
                val transferFileData = transferDataHistory.listMap[meteKey] as ArrayList<TransferFileData?>?
                if (transferFileData != null && transferFileData.size > 0) {
                    val sendDataMap = transferFileData[0]!!.sendDataMap
                    if (sendDataMap != null) {
                        for (s in sendDataMap.keys) {
                            val folderRangeModel = sendDataMap[s]
                            if (folderRangeModel?.categoryName == folderKey) {
                                // Each matching category clears the list first, so when several
                                // entries match, the last one scanned is what is shown.
                                folderList.clear()
                                folderList.addAll(folderRangeModel!!.folderList!!)
                                // Folders with a null or empty fileDataList are dropped before the
                                // blank entries are inserted, so no real empty folder is shown.
                                folderList.removeIf {
                                    it.fileDataList == null || it.fileDataList!!.isEmpty()
                                }
                                // Assigns the same list object, so the inserts below grow
                                // folderList too and raise the loop bound.
                                folderAdapter.folderList = folderList
                                // insert empty entries at fixed positions
                                var i = 0
                                while (i < folderList.size) {
                                    // Blanks go at index 2 and at multiples of 7 above 7. For 20
                                    // folders: insert at 2 (size 21), at 14 (size 22), then at 21
                                    // (size 23), and the loop stops at 23. Index 7 is never filled
                                    // because i > 7 is required.
                                    if (i == 2 || (i % 7 == 0 && i > 7)) {
                                        folderAdapter.folderList.add(i, FoldersData())
                                    }
                                    i++
                                }

                                // Refreshes once, after all removals and inserts are done.
                                folderAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_folders, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * The current label text decides the direction. "Select all" switches the label and selects
     * everything for key through StorageHelper, and any other text deselects everything and
     * restores the label.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_select_all-> {
                if (selectAllText?.text.toString() == getString(R.string.select_all)) {
                    selectAllText?.text= activity?.resources?.getString(R.string.deselect_all)
                    StorageHelper.loadSelectionState(key, true,this)
                }
                else {
                    StorageHelper.loadSelectionState(key, false,this)
                    selectAllText?.text= activity?.resources?.getString(R.string.select_all)
                }
            }
        }
    }
}
