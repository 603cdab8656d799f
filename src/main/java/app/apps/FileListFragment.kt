/*
 * Shows the files of one folder inside a category as a four-column grid for images and videos or a
 * list otherwise, backed by the shared fileList that both adapters receive. The mode value read
 * after loadMode() picks the path: mode 3 rebuilds the list from stored transfer history named in
 * the activity intent, while other modes wire toolbar views and observe the activity-scoped
 * AppsViewModel. Adapter callbacks come back through the FolderCallback methods: a tapped file
 * opens a preview activity with request code 101, and a RESULT_OK answer removes that file at the
 * remembered position. The select-all label doubles as the toggle state for bulk selection through
 * StorageHelper.
 */
package app.apps

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.FoldersData
import com.ralrovo.phoneswitch.ui.activities.preview.AudioPreview
import com.ralrovo.phoneswitch.ui.activities.preview.ImagePreview
import com.ralrovo.phoneswitch.ui.activities.preview.VideoPreview
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.TransferDataHistory
import com.evdadex.share.models.TransferFileData

import analytics.AnalyticsLogger

import app.dispatch.CallbackDispatcher
import app.observers.ObserverDispatcher
import app.transfer.callbacks.FolderCallback
import app.transfer.folders.StateObserver
import app.transfer.folders.SwitchObserver
import app.transfer.ui.AppsViewModel
import app.transfer.ui2.FileListAdapter
import app.transfer.ui2.FileListAdapter2
import app.datahelper.StorageHelper
import app.filebrowser.HistoryStore

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the adapters' callback target and as the click listener for the select-all text.
 */
class FileListFragment :BaseFragment(), FolderCallback, View.OnClickListener {

        var selectionLayout: RelativeLayout? = null

        /**
         * Taken from the activity's ViewModelProvider, so it is shared with other fragments of the
         * same activity rather than owned here.
         */
        private lateinit var viewModel: AppsViewModel
        @JvmField var gridAdapter: FileListAdapter2? = null
        @JvmField var listAdapter: FileListAdapter? = null
        /**
         * Created empty in onViewCreated before setupRecyclerView runs; the adapters get this same
         * list object, so later removals go through it and are followed by notifyItemRemoved.
         */
        lateinit var  fileList: ArrayList<FileData>
        @JvmField var categoryType: String? = null
        private var folderName: String? = null
        private var toolbar: Toolbar? = null
        private var key:String?=null
        private var dataSelectedLayout: RelativeLayout? = null
        private var folderSelectedLayout: RelativeLayout? = null
        @JvmField var totalFolderSelectedText: TextView? = null
        private var selectedTypeText: TextView? = null

        private var estimateTimeLayout: RelativeLayout? = null
        private var totalSizeLayout: RelativeLayout? = null
        @JvmField var totalSizeText: TextView? = null

        /**
         * Assigned in onViewCreated only outside mode 3, from getCategoryLive in modes 1 and 2 and
         * from categoryDataLive otherwise.
         */
        private lateinit var categoryData: MutableLiveData<HashMap<String, CategoryData>>
        /**
         * Index of the file whose preview was last launched; onActivityResult removes this index,
         * so it must still point at the same entry when the preview returns.
         */
        private var filePosition=0

        @JvmField var selectAllText: TextView? = null
        @JvmField var itemSelectedText: TextView? = null
        /**
         * Filled from arguments with Bundle.getInt, which yields 0 when the key is absent, so it
         * is non-null whenever arguments exist.
         */
        private var folderPosition:Int? =0

        companion object{
             const val DEFAULT_INDEX = 0

             /** The files of one folder of a category, with the arguments FolderFragment passes. */
             fun newInstance(key: String, folderPosition: Int, categoryType: String, folderName: String?) = FileListFragment().apply {
                 // These keys must match the ones read in onViewCreated: "keys", "folderPosition",
                 // "CategoryType" and "folderName".
                 arguments = Bundle().apply {
                     putString("keys", key)
                     putInt("folderPosition", folderPosition)
                     putString("CategoryType", categoryType)
                     putString("folderName", folderName)
                 }
             }
        }

        /**
         * The callback's own key and index are not passed on; the upload is prepared for this
         * fragment's key and folderPosition with the reported count, and the view model is flagged
         * as changed.
         */
        override fun onSlotChanged(
            key: String,
            index: Int,
            count: Int,
            hasWhatsAppChild: Boolean
        ){
            StorageHelper.prepareUpload(this.key!!, folderPosition!!, count, hasWhatsAppChild, context!!)
            viewModel.selectionChanged = true
        }

        /**
         * Opens a preview screen for the tapped file: the media type picks ImagePreview,
         * VideoPreview or AudioPreview, and each receives the path plus key, categoryType, folder
         * and file positions.
         */
        override fun onFolderRenamed(mediaType: String, path: String?, position: Int){
            filePosition=position
            // Any media type other than the three listed starts no activity, though filePosition
            // is still updated and the event may still be logged.
            when (mediaType) {
                "Images" -> {
                    // The preview launches only if the file is still on disk; otherwise a short
                    // toast is shown and no result will arrive.
                    if(File(path).exists()){
                        startActivityForResult(Intent(context,ImagePreview::class.java).putExtra("path",path).putExtra("key",key)
                            .putExtra("categoryType",categoryType).putExtra("folderPositition",folderPosition)
                            .putExtra("filePositition",position),101)
                    }
                    else
                        Toast.makeText(context,"File does not exits!",Toast.LENGTH_SHORT).show()
                }
                "Videos" -> {
                    if(File(path).exists()){
                        startActivityForResult(Intent(context,VideoPreview::class.java).putExtra("path",path).putExtra("key",key)
                            .putExtra("categoryType",categoryType).putExtra("folderPositition",folderPosition)
                            .putExtra("filePositition",position),101)
                    }
                    else
                        Toast.makeText(context,"File does not exits!",Toast.LENGTH_SHORT).show()
                }

                "Audio" -> {
                    if(File(path).exists()){
                        startActivityForResult(Intent(context,AudioPreview::class.java).putExtra("FilePath",path).putExtra("key",key)
                            .putExtra("categoryType",categoryType).putExtra("folderPositition",folderPosition)
                            .putExtra("filePositition",position),101)
                    }
                    else
                        Toast.makeText(context,"File does not exits!",Toast.LENGTH_SHORT).show()
                }
            }
            // Logged only in mode 0, whether or not a preview was actually started.
            if (mode==0) AnalyticsLogger.logEvent(this,"Send_Files_File_Open")
        }

        override fun onFolderCreated(key: String, path: String?) {

        }

        override fun onFolderOpened(position:Int,path: String?, folder: FoldersData?) {

        }

        /**
         * Handles the answer from a preview started above; only request code 101 with RESULT_OK
         * removes the entry, so a cancelled preview leaves the list unchanged.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if(requestCode==101 && resultCode== Activity.RESULT_OK){
                fileList.removeAt(filePosition)
                isBusy=true
                // Uses the same Images/Videos test as setupRecyclerView, so the notification goes
                // to whichever adapter is attached; the other one is null and the safe call skips
                // it.
                if(categoryType=="Images" || categoryType=="Videos")
                    gridAdapter?.notifyItemRemoved(filePosition)
                else
                    listAdapter?.notifyItemRemoved(filePosition)
            }
        }

        /**
         * The current label text serves as the toggle state: showing "select all" means select
         * everything next, anything else means deselect.
         */
        override fun onClick(v: View?) {
            if (v?.id == R.id.tv_select_all){
                // In the select path the label flips before loading; in the deselect path it flips
                // after, but both end with the opposite label.
                if (selectAllText?.text.toString() == getString(R.string.select_all)) {
                    selectAllText?.text = activity?.resources?.getString(R.string.deselect_all)
                    // StorageHelper receives this fragment as callback with true to select or
                    // false to deselect every file of the folder.
                    if (key != null && folderPosition != null) {
                        StorageHelper.loadFileList(
                            key!!,
                            folderPosition!!,
                            true,
                            this,
                            requireContext()
                        )
                    }
                } else {

                    if (key != null && folderPosition != null) {
                        StorageHelper.loadFileList(
                            key!!,
                            folderPosition!!,
                            false,
                            this,
                            requireContext()
                        )
                    }
                    selectAllText?.text = activity?.resources?.getString(R.string.select_all)
                }
            }
        }

        /**
         * Reads the arguments, obtains the shared view model, then branches on mode; fileList must
         * exist before either branch calls setupRecyclerView.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            categoryType = arguments?.getString("CategoryType")
            folderName = arguments?.getString("folderName")
            folderPosition=arguments?.getInt("folderPosition")
            key=arguments?.getString("keys")

            // initialize is called with the activity each time this view is created.
            viewModel=ViewModelProvider(requireActivity())[AppsViewModel::class.java]
            viewModel.initialize(requireActivity())

            fileList = ArrayList()

            // mode is checked only after this call, so loadMode() must run before the branch
            // below.
            loadMode()

            // History view: selection controls are hidden and files come from stored transfer
            // records instead of the view model.
            if(mode==3){
                selectionLayout=view.findViewById(R.id.rl_selection_layout)
                selectionLayout?.visibility=View.GONE

                // The adapter type is chosen here from the argument categoryType, before the
                // intent value below replaces it.
                setupRecyclerView()

                val from = activity?.intent?.getBooleanExtra("fromTransferHistory", false)

                val historyName = activity?.intent?.getStringExtra("folderList")
                // Overwrites the argument value for the rest of this fragment's life, so
                // onActivityResult later compares against the intent's category.
                categoryType = activity?.intent?.getStringExtra("categoryType")

                // This local key shadows the field, so history lookups use the intent's key, not
                // the "keys" argument.
                val key = activity?.intent?.getStringExtra("key")!!

                val transferArray = ArrayList<TransferDataHistory?>()

                val deviceTransferInfoList = HistoryStore.getDeviceTransferInfoList(requireContext())
                if (deviceTransferInfoList != null && deviceTransferInfoList.isNotEmpty()) {
                    transferArray.addAll(deviceTransferInfoList)
                }

                // Every stored record is scanned; each match replaces fileList's contents, so the
                // last matching record wins.
                for (i in 0 until transferArray.size) {
                    val transferFiles = transferArray[i]!!
                        .listMap[key] as ArrayList<TransferFileData>?
                    if (transferFiles != null && transferFiles.isNotEmpty()) {
                        // Only the first transfer entry's sendDataMap is consulted for the
                        // category lookup.
                        val categoryNameList: HashMap<String, CategoryData>? = transferFiles[0]
                            .sendDataMap
                        if (categoryNameList != null) {
                            for (mapKey in categoryNameList.keys) {
                                val data: CategoryData? = categoryNameList[mapKey]
                                // A category matches when its name equals the intent's
                                // "folderList" extra.
                                if (data?.categoryName == historyName) {
                                    val folderList = ArrayList<FoldersData?>()
                                    if (data != null) {
                                        if(data.folderList!=null){
                                            folderList.addAll(data.folderList!!)

                                            // Insert empty entries at index 2 and at multiples of 7 past 7
                                            val size = folderList.size
                                            // Only indices below the starting size are tested, and
                                            // && binds tighter than ||; for 20 folders k is 2 or
                                            // 14, giving a 22-entry list.
                                            for (k in 0 until size) {
                                                if (k == 2 || k % 7 == 0 && k > 7) {
                                                    folderList.add(k, FoldersData())
                                                }
                                            }

                                            // folderPosition indexes the padded list, so positions
                                            // past the end leave fileList empty.
                                            if(folderPosition!! < folderList.size){
                                                val fData: ArrayList<FileData>? = folderList[folderPosition!!]!!.fileDataList
                                                if (fData != null) {
                                                    // The list object is refilled rather than replaced,
                                                    // keeping the adapter's reference valid.
                                                    fileList.clear()
                                                    fileList.addAll(fData)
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
            else{
                // Non-history modes configure views owned by the hosting activity's toolbar, so
                // those ids must exist in the activity layout.
                toolbar = requireActivity().findViewById(R.id.toolbar)
                val txtTitle: TextView? = toolbar?.findViewById(R.id.txt_title)
                txtTitle?.text = folderName
                requireActivity().findViewById<RelativeLayout>(R.id.rl_share).visibility=View.GONE
                requireActivity().findViewById<RelativeLayout>(R.id.appsCancel).visibility=View.VISIBLE
                requireActivity().findViewById<RelativeLayout>(R.id.appsNext).visibility=View.VISIBLE
                requireActivity().findViewById<TextView>(R.id.txt_share)?.text=resources.getString(R.string.next)
                toolbar = requireActivity().findViewById(R.id.toolbar)
                selectionLayout = toolbar?.findViewById(R.id.rl_selection_layout)
                dataSelectedLayout=toolbar?.findViewById(R.id.rl_data_selected)
                folderSelectedLayout=toolbar?.findViewById(R.id.rl_folder_selected)
                estimateTimeLayout=toolbar?.findViewById(R.id.rl_estimate_time)
                totalSizeLayout=toolbar?.findViewById(R.id.rl_total_size)
                totalFolderSelectedText=toolbar?.findViewById(R.id.txt_total_folder_selected)
                selectedTypeText=toolbar?.findViewById(R.id.txt_selected_type)
                toolbar?.findViewById<ImageView>(R.id.iv_folder_toolbar)
                totalSizeText=toolbar?.findViewById(R.id.txt_total_size)
                itemSelectedText = this.view?.findViewById(R.id.tv_item_selected)
                selectAllText = this.view?.findViewById(R.id.tv_select_all)
                selectAllText?.setOnClickListener(this)
                // Only mode 0 shows the selection bar with folder count and total size; other
                // modes hide it.
                if(mode==0){
                    selectionLayout?.visibility = View.VISIBLE
                    dataSelectedLayout?.visibility=View.GONE
                    folderSelectedLayout?.visibility=View.VISIBLE
                    estimateTimeLayout?.visibility=View.GONE
                    totalSizeLayout?.visibility=View.VISIBLE
                }else
                    selectionLayout?.visibility = View.GONE

                // Starts loading for this folder before the observers below are attached.
                if(key!=null && folderPosition!=null){
                    viewModel.loadFolders(key!!,folderPosition!!)
                    viewModel.loadMediaCount(key!!,folderPosition!!,context!!)
                }

                // Shows the key itself as the selected type, for example "Images Selected".
                selectedTypeText?.text="$key Selected"

                // Observers are tied to this fragment's view lifecycle, so they end with its
                // view.
                viewModel.summaryLive?.observe(viewLifecycleOwner,CallbackDispatcher(this,13));

                viewModel.selectionLive?.observe(viewLifecycleOwner,SwitchObserver(this,12));

                setupRecyclerView()
                // Modes 1 and 2 take category data from getCategoryLive; if that returns null,
                // categoryData keeps no value.
                if (mode == 2 || mode==1){
                    val getCategoryLive = viewModel.getCategoryLive(requireContext())
                    if (getCategoryLive != null) {
                        categoryData = getCategoryLive
                    }
                }
                else
                    categoryData =viewModel.categoryDataLive!!

                // The numeric second argument to each observer wrapper is passed as given here.
                categoryData.observe(viewLifecycleOwner,StateObserver(this,10))
                // Only modes 1 and 2 start the view model's work and observe folder updates.
                if (mode == 1 || mode==2) {

                    viewModel.initializeWork(context!!, requireActivity())

                    viewModel.foldersLive.observe(viewLifecycleOwner, ObserverDispatcher(this, 8));
                }
            }
        }
    /**
     * Must run after fileList is created, since both adapters are built with it and this fragment
     * as callback.
     */
    private fun setupRecyclerView(){
        // Images and videos get FileListAdapter2 in a four-column grid; every other category gets
        // FileListAdapter in a vertical list, which requires categoryType to be non-null.
        if(categoryType=="Images" || categoryType=="Videos"){
            gridAdapter= FileListAdapter2(context!!, fileList ,this)
            requireView().findViewById<RecyclerView>(R.id.rv_file).layoutManager= GridLayoutManager(context,4)
            requireView().findViewById<RecyclerView>(R.id.rv_file).adapter=gridAdapter
        }else{
            listAdapter= FileListAdapter(context!!, fileList,this,categoryType!!)
            requireView().findViewById<RecyclerView>(R.id.rv_file).layoutManager=LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rv_file).adapter=listAdapter
        }
    }
        /**
         * Inflates fragment_file without attaching it, leaving the fragment framework to add it to
         * the container.
         */
        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_file, container, false)
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
