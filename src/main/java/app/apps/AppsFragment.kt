/*
 * Shows the apps of one category folder and lets the user choose which to send. After the view is
 * created, the mode loaded from BaseFragment picks a path. Mode 3 fills the list once from a
 * stored transfer in HistoryStore and hides the downloaded/system toggle. Other modes wire up the
 * toolbar widgets, ask the activity-scoped AppsViewModel for selection and size, and attach
 * observers. The toggle swaps which source list fills displayedFiles. Per-item and select-all
 * changes go to StorageHelper with the same key and folder position.
 */
package app.apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.CallbackDispatcher
import app.datahelper.StorageHelper
import app.filebrowser.HistoryStore
import app.transfer.callbacks.FolderCallback
import app.transfer.folders.StateObserver
import app.transfer.folders.SwitchObserver
import app.transfer.ui.AppsViewModel
import app.transfer.ui2.AudioListAdapter
import androidx.core.content.ContextCompat
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.FoldersData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class AppsFragment : BaseFragment(), FolderCallback, RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

    /**
     * Category key from the "keys" argument, passed with position to every StorageHelper and
     * view-model call in this class.
     */
    @JvmField var keys: String? = null
    /**
     * Folder index within the category, read from "folderPosition"; it falls back to
     * DEFAULT_POSITION when the argument is missing.
     */
    private var position: Int? = DEFAULT_POSITION

    @JvmField var adapter: AudioListAdapter? = null
    lateinit var viewModel: AppsViewModel
    @JvmField var selectAllText: TextView? = null
    @JvmField var itemSelectedText: TextView? = null
    /**
     * Category map being observed; it is lateinit, so onViewCreated must assign it before calling
     * observe on it.
     */
    private lateinit var data: MutableLiveData<HashMap<String, CategoryData>>
    private var toolbar: Toolbar? = null

    /**
     * The same list object is handed to AudioListAdapter and is later cleared and refilled in
     * place rather than replaced.
     */
    @JvmField var displayedFiles = ArrayList<FileData>()
    /**
     * Source lists for the two toggle buttons; their sizes feed the item-count label in
     * onCheckedChanged.
     */
    @JvmField var downloadedFiles = ArrayList<FileData>()
    @JvmField var systemFiles = ArrayList<FileData>()
    /**
     * Reference list that turns a position in displayedFiles into the index StorageHelper
     * receives.
     */
    @JvmField var allFiles = ArrayList<FileData>()

    private var dataSelectedLayout: RelativeLayout? = null
    private var folderSelectedLayout: RelativeLayout? = null
    private var estimateTimeLayout: RelativeLayout? = null
    private var totalSizeLayout: RelativeLayout? = null
    @JvmField var totalFolderSelectedText: TextView? = null
    private var selectedTypeText: TextView? = null
    private var selectionLayout: RelativeLayout?=null
    private var folderIcon: ImageView? = null
    private var totalSizeText: TextView? = null
    // The size label under the name the size observer writes to.
    @JvmField var selectedText: TextView? = null

    /**
     * Stores findViewById results by view id; it must be emptied when the view is destroyed, or
     * views from an old hierarchy would be returned.
     */
    private var viewCache = LinkedHashMap<Int, View>()

    override fun onSlotChanged(
        key: String,
        folderIndex: Int,
        fileIndex: Int,
        isSelected: Boolean
    ) {
        // fileIndex is a position in the list now shown, and indexOf finds that item's place in
        // allFiles by FileData equality, giving -1 if it is absent; with system apps shown,
        // fileIndex 0 is systemFiles[0], and its allFiles index is what gets passed on.
        val index = allFiles.indexOf(displayedFiles[fileIndex])
        // keys, position and context are asserted non-null, so this only works while the fragment
        // is attached and after onViewCreated.
        StorageHelper.prepareUpload(keys!!, position!!, index, isSelected, context!!)
    }

    override fun onFolderCreated(key: String, name: String?) {}

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The shown list is rebuilt from scratch on every toggle, so the two sources never mix.
        displayedFiles.clear()
        // The checked button turns white and the other black; any checked id other than downloaded
        // takes the else branch and shows systemFiles.
        if (checkedId == R.id.downloaded) {
            itemSelectedText?.text =
                "${activity?.resources?.getString(R.string.total, downloadedFiles.size)} ${resources.getString(R.string.app)}"
            (findViewCached(R.id.downloaded) as RadioButton).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.white
                )
            )
            (findViewCached(R.id.system) as RadioButton).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.black
                )
            )
            displayedFiles.addAll(downloadedFiles)
        } else {
            itemSelectedText?.text =
                "${activity?.resources?.getString(R.string.total, systemFiles.size)} ${resources.getString(R.string.app)}"
            (findViewCached(R.id.downloaded) as RadioButton).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.black
                )
            )
            (findViewCached(R.id.system) as RadioButton).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.white
                )
            )
            displayedFiles.addAll(systemFiles)
        }
        // Full refresh, since any item in the list may have changed.
        adapter?.notifyDataSetChanged()
    }

    override fun onFolderOpened(categoryIndex: Int, category: String?, folderData: FoldersData?) {}

    override fun onFolderRenamed(mediaType: String, newName: String?, position: Int) {}

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_select_all) {
            // The label text is the toggle state: if it reads select_all, this tap selects
            // everything and relabels to deselect_all; otherwise it clears the selection and
            // relabels back.
            if (selectAllText?.text.toString() == getString(R.string.select_all)) {
                selectAllText?.text = activity?.resources?.getString(R.string.deselect_all)
                keys?.let { key ->
                    position?.let {
                        // The boolean tells StorageHelper whether to select or clear every file of
                        // this folder, with this fragment passed as the callback.
                        StorageHelper.loadFileList(key, it, true, this, requireContext())
                    }
                }
            } else {
                keys?.let { key ->
                    position?.let {
                        StorageHelper.loadFileList(key, it, false, this, requireContext())
                    }
                }
                selectAllText?.text = activity?.resources?.getString(R.string.select_all)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keys = arguments?.getString("keys").toString()
        position = arguments?.getInt("folderPosition", DEFAULT_POSITION) ?: DEFAULT_POSITION
        // Scoped to the activity, so fragments of the same activity share this AppsViewModel
        // instance.
        viewModel = ViewModelProvider(requireActivity())[AppsViewModel::class.java]
        (findViewCached(R.id.downloaded) as RadioButton).text =
            resources.getString(R.string.downloaded, displayedFiles.size)
        (findViewCached(R.id.system) as RadioButton).text =
            resources.getString(R.string.system_apps, displayedFiles.size)
        (findViewCached(R.id.toggle) as RadioGroup).setOnCheckedChangeListener(this)
        // mode must be loaded here, before the branches below read it.
        loadMode()

        // Mode 3 shows files of a past transfer taken from HistoryStore; the toggle is hidden and
        // no observers are attached.
        if (mode==3){
            (findViewCached(R.id.toggle) as RadioGroup).visibility=View.GONE
            setupRecyclerView()
            val category = activity?.intent?.getStringExtra("folderList")
            // The !! makes a missing "key" intent extra throw here.
            val receiverKey = activity?.intent?.getStringExtra("key")!!
            val historyList =
                HistoryStore.getDeviceTransferInfoList(requireContext())
            if (historyList != null) {
                if (historyList.size>0){

                    // Walks every stored history entry, and for each one checks only the first
                    // record stored under receiverKey.
                    for (elementAt in historyList) {
                        elementAt.listMap[receiverKey]?.let { receiverList ->
                            if (receiverList.isNotEmpty()) {
                                val receiverData = receiverList[0]?.sendDataMap
                                if (receiverData != null) {

                                    // Each category whose name equals the "folderList" extra
                                    // supplies the file list of its folder at position; the list
                                    // is cleared before each fill, so the last match in iteration
                                    // order wins.
                                    receiverData.keys.forEach { key ->
                                        if (receiverData[key]?.categoryName.equals(category)) {
                                            receiverData[key]?.folderList!!.let { categoryList ->
                                                categoryList[position!!]?.fileDataList?.let { fileData ->
                                                    displayedFiles.clear()
                                                    displayedFiles.addAll(fileData)
                                                }
                                            }
                                        }
                                    }


                                }
                            }
                        }

                    }
                }
            }
        }else{
            (findViewCached(R.id.toggle) as RadioGroup).visibility=View.VISIBLE
            setupRecyclerView()
            toolbar = requireActivity().findViewById(R.id.toolbar)
            val textTitle = toolbar?.findViewById<TextView>(R.id.txt_title)
            textTitle?.text = resources.getString(R.string.apps)
            // Hides the activity's share container, shows the cancel and next containers, and
            // relabels the share text to next.
            requireActivity().findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
            requireActivity().findViewById<RelativeLayout>(R.id.appsCancel).visibility = View.VISIBLE
            requireActivity().findViewById<RelativeLayout>(R.id.appsNext).visibility = View.VISIBLE
            requireActivity().findViewById<TextView>(R.id.txt_share)?.text =
                resources.getString(R.string.next)

            toolbar = requireActivity().findViewById(R.id.toolbar)
            selectionLayout = toolbar?.findViewById(R.id.rl_selection_layout)
            dataSelectedLayout = toolbar?.findViewById(R.id.rl_data_selected)
            folderSelectedLayout = toolbar?.findViewById(R.id.rl_folder_selected)
            estimateTimeLayout = toolbar?.findViewById(R.id.rl_estimate_time)
            totalSizeLayout = toolbar?.findViewById(R.id.rl_total_size)
            totalFolderSelectedText = toolbar?.findViewById(R.id.txt_total_folder_selected)
            selectedTypeText = toolbar?.findViewById(R.id.txt_selected_type)
            folderIcon = toolbar?.findViewById(R.id.iv_folder_toolbar)
            totalSizeText = toolbar?.findViewById(R.id.txt_total_size)
            selectedText = totalSizeText
            itemSelectedText = this.view?.findViewById(R.id.tv_item_selected)
            selectAllText = this.view?.findViewById(R.id.tv_select_all)

            selectAllText?.setOnClickListener(this)
            // In mode 0 the toolbar shows the folder count and total size instead of the data
            // count and estimated time.
            if (mode==0){

                dataSelectedLayout?.visibility=View.GONE
                folderSelectedLayout?.visibility=View.VISIBLE
                estimateTimeLayout?.visibility=View.GONE
                totalSizeLayout?.visibility=View.VISIBLE
            }

            keys?.let { key ->
                position?.let {
                    // Asks the view model to recompute selection and size for this folder;
                    // LiveData gives the latest value to the observers attached just below.
                    viewModel.updateSelection(key, it)
                    viewModel.updateSize(key, it, context!!)
                }
            }
            folderIcon?.setImageResource(R.drawable.ic_apps_white)
            selectedTypeText?.text = "$keys Selected"
            // These observers follow the view's lifecycle, so they are removed when this
            // fragment's view is destroyed.
            viewModel.selectionData?.observe(viewLifecycleOwner, SwitchObserver(this, 10))
            viewModel.sizeData?.observe(viewLifecycleOwner, StateObserver(this, 8))
            // Modes 1 and 2 hide the selection summary and load category data afresh;
            // loadCategoryData must return non-null here, because data is lateinit and is observed
            // below.
            if (mode == 2 || mode==1) {
                selectionLayout?.visibility = View.GONE
                viewModel.loadCategoryData(requireContext())?.let {
                    data = it
                }
            } else {
                // Any other mode reuses the view model's categoryData, which must already be
                // non-null.
                selectionLayout?.visibility = View.VISIBLE
                data = viewModel.categoryData!!
            }
            // CallbackDispatcher routes category map updates back into this fragment for as long
            // as the view lives.
            data.observe(viewLifecycleOwner, CallbackDispatcher(this, 11))
        }
    }

    fun setupRecyclerView() {
        // Each call creates a new adapter over displayedFiles, with this fragment as its
        // FolderCallback.
        adapter = AudioListAdapter(context!!, displayedFiles, this)
        (findViewCached(R.id.rv_apps) as RecyclerView).layoutManager =
            LinearLayoutManager(context)
        (findViewCached(R.id.rv_apps) as RecyclerView).adapter = adapter
    }

    /**
     * Overriding this means the base onDestroyView clears viewCache, not the base class cache.
     */
    override fun clearCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_apps, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    fun findViewCached(viewId: Int): View? {
        var viewFromCache = viewCache[viewId]
        // Only hits are stored; a null lookup is not cached, so it is tried again on the next
        // call.
        if (viewFromCache == null) {
            viewFromCache = view?.findViewById<View>(viewId)
            if (viewFromCache != null) viewCache[viewId] = viewFromCache
        }
        return viewFromCache
    }

    companion object {
        const val DEFAULT_POSITION = 0

        /** The apps of a category (or of a received transfer's folder), with the arguments FolderFragment passes. */
        fun newInstance(key: String, folderPosition: Int, categoryType: String, folderName: String?) = AppsFragment().apply {
            // "keys" and "folderPosition" must match the names read in onViewCreated.
            arguments = Bundle().apply {
                putString("keys", key)
                putInt("folderPosition", folderPosition)
                putString("CategoryType", categoryType)
                putString("folderName", folderName)
            }
        }
    }
}
