/*
 * Builds a single-column list of FileData in an activity-scoped AppsViewModel screen and wires
 * LiveData from TransferViewModel and StorageHelper to observers. The file list flows from
 * TransferViewModel.fileListLiveData through ListObserver into a holder LiveData, which
 * ObserverDispatcher observes for this view. In mode 1 or 2 it also observes the current file, the
 * sharing file and the view model's state. Views are found through a cache that onDestroyView
 * clears.
 */
package app.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apps.BaseFragment
import app.datahelper.StorageHelper
import app.filelist.FileListAdapter
import app.transfer.TransferViewModel
import app.transfer.folders.SimpleObserver
import app.transfer.ui.AppsViewModel
import app.transfer.ui.ListObserver
import app.transfer.ui.StringOrDataObserver
import app.transfer.folders.StateObserver
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.FileData
import kotlin.jvm.internal.Ref

class SingleFileFragment : BaseFragment() {

    private var viewCache = mutableMapOf<Int, View?>()
    /**
     * Caches only non-null lookups, so a call made before the view exists is retried later.
     */
    private fun <T : View> getCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        var view = viewCache[id] as? T
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Taken from the activity's ViewModelProvider, so every fragment in the same activity shares
     * this instance.
     */
    lateinit var viewModel: AppsViewModel
    @JvmField var fileAdapter: FileListAdapter? = null
    @JvmField var files: ArrayList<FileData>? = null
    // The list and its adapter under the names the file observer reads.
    @JvmField var fileList: ArrayList<FileData>? = null
    @JvmField var adapter: FileListAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(AppsViewModel::class.java)
        viewModel.observe(this.viewLifecycleOwner)
        // mode is tested further down only after this call.
        loadMode()


        files = ArrayList<FileData>()
        val recyclerView =
            getCachedView<RecyclerView>(R.id.rv_single_file)
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        if (files != null) {
            fileAdapter = FileListAdapter(requireContext(), files!!)
            (getCachedView<RecyclerView>(R.id.rv_single_file))!!.adapter =
                fileAdapter
        }
        // These aliases point at the same list and adapter objects, so updates made through either
        // name affect what the RecyclerView shows.
        fileList = files
        adapter = fileAdapter
        val logMsg = "FileList " + files?.size
        val appsViewModel = viewModel
        val grContext = requireContext()
        // Holding the LiveData in a Ref lets ListObserver and this method share one mutable slot.
        val filePathHolder = Ref.ObjectRef<Any?>()
        // element must be assigned before the ListObserver and the cast below use it.
        filePathHolder.element = MutableLiveData<Any?>()
        TransferViewModel.appContext = grContext
        val instance = TransferViewModel.instance
        // Observed with the view model's owner rather than viewLifecycleOwner, so this observer
        // follows that owner's lifecycle, not this view's.
        instance.fileListLiveData.observe(appsViewModel.owner,
            ListObserver(
                filePathHolder,
                DEFAULT_INDEX
            )
        )
        (filePathHolder.element as MutableLiveData<Any?>).observe(
            this.viewLifecycleOwner,
            ObserverDispatcher(
                this,
                4
            )
        )
        // The extra observers are attached only when mode is 1 or 2; any other mode leaves just
        // the file-list observers.
        if (mode == 1 || mode == 2) {
            val appsViewModel2 = viewModel
            val grContext2 = requireContext()
            val grActivity = requireActivity()
            TransferViewModel.appContext = grContext2
            // Created on demand so the observe call below always has a LiveData to attach to.
            if (instance.currentFile == null) {
                instance.currentFile = MutableLiveData()
            }
            // The current-file observer uses the activity as owner and outlives this view.
            instance.currentFile?.observe(grActivity, SimpleObserver.fileInstance
            )
            StorageHelper.sharingFileLive.observe(this.viewLifecycleOwner, StringOrDataObserver(
                appsViewModel2,
                1
            )
            )
            // stateLiveData must be set on the view model, or the !! throws a
            // NullPointerException.
            appsViewModel2.stateLiveData!!.observe(
                this.viewLifecycleOwner,
                StateObserver(
                    this,
                    1
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_sharing_file, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

}
