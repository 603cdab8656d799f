/*
 * Shows the files of one folder as a four-column grid and lets the user select them for transfer
 * or switch to another album. Folder path, name and category come from the fragment arguments;
 * loadAlbumData finds the matching folder in StorageHelper.categoryLive, pushes its files into
 * FolderViewModel and observes categoryLive through FolderStateObserver. Selection events from the
 * adapter arrive in onFileReady, are forwarded to ObservableLauncher and set selectionChanged,
 * which the back and send buttons read on leaving. The album picker is a bottom sheet filled by
 * ImageGridObserver or AltGridObserver; onFileSkipped closes it and reloads with the chosen
 * folder. Views are looked up through viewCache, which is emptied when the view is destroyed.
 */
package app.transfer.folders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apps.BaseFragment
import app.datahelper.ObservableLauncher
import app.datahelper.StorageHelper
import app.engine.AdManager
import app.filelist.SingleImageAdapter
import app.quadania.viewmodel.FileViewModel
import app.quadania.viewmodel.FolderViewModel
import app.quadania.viewmodel.ImagesModel
import app.transfer.callbacks.FileCallback
import com.example.transferdatamodel.models.FileData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import kotlin.jvm.internal.Ref

/**
 * Passes itself as the FileCallback to the adapter and to the bottom-sheet observers, and as the
 * click listener for every clickable view here.
 */
class ViewAllFragment : BaseFragment(),
    FileCallback, View.OnClickListener {

    var recyclerView: RecyclerView? = null
    @JvmField var fileList: ArrayList<FileData>? = null
    @JvmField var adapter: SingleImageAdapter? = null
    @JvmField var folderViewModel: FolderViewModel? = null
    var folderPath: String? = null
    @JvmField var folderName: String? = null
    var categoryName: String? = null
    /**
     * Set to true by every onFileReady call, selected or not, and never reset in this class; back
     * and send read it to decide whether to set ObservableLauncher.enabled.
     */
    var selectionChanged: Boolean = false
    val hasChanges get() = selectionChanged
    @JvmField var bottomSheet: BottomSheetDialog? = null
    @JvmField var selectAllText: TextView? = null
    @JvmField var selectedSizeLayout: RelativeLayout? = null
    var cancelSelectionIcon: ImageView? = null
    @JvmField var selectedDataText: TextView? = null
    var sendFilesButton: TextView? = null

    // Simple view cache
    val viewCache = mutableMapOf<Int, View?>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_view_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment rather than its view, so the same FolderViewModel is returned
        // when the view is recreated.
        folderViewModel = ViewModelProvider(this)[FolderViewModel::class.java]
        selectedSizeLayout = view.findViewById(R.id.rl_selected_size)
        cancelSelectionIcon = view.findViewById(R.id.iv_cancel_selection)
        selectedDataText = view.findViewById(R.id.txt_selected_data)
        sendFilesButton = view.findViewById(R.id.btn_send_files)
        recyclerView = view.findViewById(R.id.rv_images)
        fileList = arrayListOf()

        // Missing arguments leave these null, and loadAlbumData then skips the folder lookup but
        // still registers its observer.
        folderPath = arguments?.getString("folder_path")
        folderName = arguments?.getString("folder_name")
        categoryName = arguments?.getString("category_name")
        (getCachedView(R.id.txt_album_name) as TextView?)?.text = folderName

        adapter = SingleImageAdapter(
            requireContext(),
            fileList ?: arrayListOf(),
            this, categoryName.toString()
        )
        recyclerView?.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView?.adapter = adapter

        // Runs after the arguments are read because it depends on folderPath and categoryName.
        loadAlbumData()

        (getCachedView(R.id.txt_selected_item) as TextView).text = resources.getString(R.string.total, 0)

        AdManager.getInstance().showFullAds(
            requireActivity(), "ViewAllFrag", "", false)

        (getCachedView(R.id.img_back) as ImageView?)?.setOnClickListener(this)
        (getCachedView(R.id.txt_album_name) as TextView?)?.setOnClickListener(this)
        (getCachedView(R.id.img_up_down) as ImageView?)?.setOnClickListener(this)
        cancelSelectionIcon?.setOnClickListener(this)
        sendFilesButton?.setOnClickListener(this)

    }

    /**
     * Can run more than once, from onViewCreated and again from onFileSkipped after an album
     * switch, so each step has to tolerate repetition.
     */
    fun loadAlbumData() {
        selectAllText = view?.findViewById(R.id.txt_select_all)
        selectAllText?.setOnClickListener(this)
        (getCachedView(R.id.progress) as ProgressBar).visibility = View.VISIBLE

        // Local copies let the null check smart-cast these mutable properties.
        val folderPath = folderPath
        val category = categoryName

        if (folderPath != null && category != null) {
            folderViewModel?.apply {
                // Scans every folder of the category; if several folders share the path, each
                // match overwrites the live data and the last one wins, while no match leaves the
                // previous values untouched.
                StorageHelper.categoryLive.value?.get(category)?.let { categoryData ->
                    categoryData.folderList?.forEach { folderData ->
                        if (folderData.folderPath == folderPath) {
                            fileDataLive.setValue(folderData.fileDataList)
                            folderDataLive.setValue(folderData)
                        }
                    }
                }
            }
        }

        // Removing earlier observers first keeps repeated calls from stacking several
        // FolderStateObserver instances on the same owner.
        StorageHelper.categoryLive.removeObservers(viewLifecycleOwner)
        StorageHelper.categoryLive.observe(viewLifecycleOwner, FolderStateObserver(this, 0))
    }


    override fun onClick(v: View?) {
        when {
            // Back and send behave the same: both mark the launcher enabled when something
            // changed, then leave the screen.
            v?.id == R.id.img_back || v?.id == R.id.btn_send_files -> {
                if (selectionChanged) {
                    ObservableLauncher.enabled?.setValue(true)
                }
                requireActivity().onBackPressed()
            }
            v?.id == R.id.iv_cancel_selection -> {
                ObservableLauncher.startClearSelection()
            }
            v?.id == R.id.img_up_down || v?.id == R.id.txt_album_name -> {
                // Let the user pick another album from a bottom sheet
                if (categoryName != null) {

                    bottomSheet = BottomSheetDialog(
                        requireContext(),
                        R.style.BottomSheetDialogNew
                    ).apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                    }
                    bottomSheet?.setContentView(R.layout.layout_album_bottom_sheet)
                    bottomSheet?.setCancelable(true)
                    bottomSheet?.show()

                    val icCross: ImageView? =
                        bottomSheet?.findViewById<ImageView>(R.id.ic_cross)
                    // Holder shared with the album list observers
                    val folderPathData = Ref.ObjectRef<LinkedHashMap<*, *>>().apply {
                        element = LinkedHashMap<Any?, Any?>()
                    }

                    val rvImages: RecyclerView? =
                        bottomSheet?.findViewById<RecyclerView>(R.id.rv_images)
                    rvImages?.layoutManager = LinearLayoutManager(requireContext())
                    // Only the exact category text "Images" uses ImagesModel; every other category
                    // goes through FileViewModel.
                    if (categoryName == "Images") {
                        val imageListModel = ViewModelProvider(this)[ImagesModel::class.java].apply {
                            // With the fragment view as owner, these observers are removed when
                            // the fragment view is destroyed.
                            lifecycleOwner = this@ViewAllFragment.viewLifecycleOwner
                            observeCategories()
                        }

                        // The sheet can be opened many times, so old observers are removed before
                        // a new ImageGridObserver is attached.
                        imageListModel.galleryFolderMap?.removeObservers(viewLifecycleOwner)
                        imageListModel.galleryFolderMap?.observe(viewLifecycleOwner,
                            ImageGridObserver(folderPathData, rvImages, this))
                    } else {

                        ViewModelProvider(this)[FileViewModel::class.java].apply {
                            lifecycleOwner = this@ViewAllFragment.viewLifecycleOwner
                            observeFiles()
                            // Same reasoning as for the image branch: one AltGridObserver at a
                            // time on the view lifecycle.
                            fileLive?.removeObservers(this@ViewAllFragment.viewLifecycleOwner)
                            fileLive?.observe(this@ViewAllFragment.viewLifecycleOwner,
                                AltGridObserver(folderPathData, rvImages, this@ViewAllFragment))
                        }
                    }
                    icCross?.setOnClickListener {
                        bottomSheet?.dismiss()
                    }
                }
            }
            v?.id == R.id.txt_select_all -> {
                // The current label text is the only state for the toggle: if it reads select_all,
                // all paths are selected and the label flips to deselect_all, otherwise they are
                // deselected and the label flips back.
                if (selectAllText?.text.toString() == getString(R.string.select_all)) {
                    selectAllText?.text =
                        activity?.resources?.getString(R.string.deselect_all)
                    println(
                        "ViewAllFragment selectallclick  " + categoryName + "  " + folderViewModel?.folderDataLive?.value?.folderPath
                    )
                    folderViewModel?.let { viewModel ->
                        val paths = viewModel.selectedPaths()
                        categoryName?.let { it1 ->
                            ObservableLauncher.startFolderSelection(
                                true,
                                it1,
                                paths
                            )
                        }
                    }
                } else {
                    // Unlike the select branch, this passes categoryName even when it is null.
                    folderViewModel?.let {
                        ObservableLauncher.startFolderSelection(
                            false, categoryName,
                            it.selectedPaths()
                        )
                    }
                    selectAllText?.text = activity?.resources?.getString(R.string.select_all)
                }
            }
        }
    }

    override fun onFileReady(
        selected: Boolean,
        categoryType: String,
        fileData: FileData?
    ) {
        selectionChanged = true
        // Forwarding happens only once the view model exists, that is after onViewCreated;
        // selectionChanged is set either way.
        if (folderViewModel != null) {
            ObservableLauncher.startFileUpdate(selected, categoryType, fileData)
        }
    }

    override fun onFileError(
        selected: Boolean,
        extension: String?,
        nanoTime: String?
    ) {

    }

    override fun onCopyDone(success: Boolean, message: String?, list: String?) {

    }



    /**
     * Used as the album-switch callback: the sheet is closed, path, name and category are
     * replaced, and the grid is reloaded for the new folder.
     */
    override fun onFileSkipped(folderPath: String?, folderName: String?, categoryTitle: String?) {
        bottomSheet?.dismiss()
        this.folderPath = folderPath
        this.folderName = folderName
        this.categoryName = categoryTitle
        (getCachedView(R.id.txt_album_name) as TextView?)?.text = folderName
        loadAlbumData()
    }



    // Simple view cache methods
    fun getCachedView(id: Int): View? {
        // The first call for an id searches the view and stores a hit; later calls return the
        // stored view. A null result, before the view exists or for an absent id, is not stored,
        // so the next call searches again.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass teardown so no cached reference to the destroyed views
        // outlives them.
        clearCache()
    }

    companion object
}
