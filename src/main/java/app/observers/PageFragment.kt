/*
 * Wires a fragment-scoped FileViewModel to a two-column grid of video folders and switches between
 * the empty, progress and permission views. onViewCreated creates the view model, starts its
 * category observation and builds the adapter over dataMap. onResume shows the grid controls only
 * while ObservableLauncher reports syncing, and only then registers the folder-map and import
 * observers. The FileCallback methods pass selection changes to ObservableLauncher and folder
 * opening to the hosting TransferHistoryActivity.
 */
package app.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apps.BaseFragment
import app.click2.ScreenClickListener
import app.datahelper.ObservableLauncher
import app.filelist.ImageHeaderAdapter
import app.quadania.viewmodel.FileViewModel
import app.transfer.callbacks.FileCallback
import app.transfer.folders.StateObserver
import app.transfer.folders.SwitchObserver
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.GalleryViewModel
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * The Videos tab of the send-files screen: video folders in two columns. A folder's checkbox
 * selects all its videos, a tap opens the folder, "select all" selects every video.
 */
class PageFragment : BaseFragment(), View.OnClickListener, FileCallback {

    /**
     * Views already found, keyed by id; cleared in onDestroyView because they belong to the
     * destroyed view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    @JvmField var viewModel: FileViewModel? = null
    /**
     * The same instance as viewModel, set alongside it in onViewCreated.
     */
    @JvmField var fileModel: FileViewModel? = null
    val fileViewModel get() = viewModel
    @JvmField var rootView: View? = null
    var recyclerView: RecyclerView? = null
    /**
     * The adapter is built over this map object.
     */
    @JvmField var dataMap: HashMap<String, GalleryViewModel> = LinkedHashMap()
    @JvmField var selectionMap: HashMap<String, MutableList<FileData>> = LinkedHashMap()
    @JvmField var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    fun <T : View> getCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        var view = viewCache[id] as? T
        // Only views that were found are cached, so a view absent now is searched for again on the
        // next call.
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    fun <T : View> findCachedViewById(id: Int): T? = getCachedView(id)

    /**
     * Searches rootView directly on each call and skips the cache.
     */
    fun <T : View> findViewById(id: Int): T? = rootView?.findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        viewModel = ViewModelProvider(this)[FileViewModel::class.java]
        fileModel = viewModel
        // Must be set before observeFiles, which returns without observing while the owner is
        // null.
        viewModel!!.lifecycleOwner = requireActivity()
        viewModel!!.observeFiles()
        recyclerView = view.findViewById(R.id.rv_images)
        adapter = ImageHeaderAdapter(requireContext(), dataMap, this)
        recyclerView?.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(HistoryScrollListener(this))
        getCachedView<TextView>(R.id.allow_doc_permission)?.setOnClickListener(this)
        // Shows a total of 0 before anything is selected.
        getCachedView<TextView>(R.id.txt_selected_item)?.text = resources.getString(R.string.total, 0)
    }

    override fun onResume() {
        super.onResume()
        val syncing = ObservableLauncher.syncing
        // The five toggles below are paired: while syncing, the progress bar, count and select-all
        // row show and the empty view and permission button hide; otherwise the reverse holds.
        getCachedView<ProgressBar>(R.id.progress)?.visibility = if (syncing) View.VISIBLE else View.GONE
        getCachedView<View>(R.id.no_data_found)?.visibility = if (syncing) View.GONE else View.VISIBLE
        getCachedView<TextView>(R.id.txt_selected_item)?.visibility = if (syncing) View.VISIBLE else View.GONE
        getCachedView<RelativeLayout>(R.id.rl_select_all)?.visibility = if (syncing) View.VISIBLE else View.GONE
        getCachedView<TextView>(R.id.allow_doc_permission)?.visibility = if (syncing) View.GONE else View.VISIBLE
        getCachedView<TextView>(R.id.tv_permission_header)?.text = resources.getString(
            if (syncing) R.string.no_data_found else R.string.storage_permission
        )
        // Without syncing, no observers and no checkbox listener are registered.
        if (!syncing) return
        // Removing first keeps repeated resumes from stacking a second observer on the same
        // LiveData for this owner.
        viewModel?.fileMap?.removeObservers(viewLifecycleOwner)
        viewModel?.fileMap?.observe(viewLifecycleOwner, SwitchObserver(this, 6))
        ObservableLauncher.importing.removeObservers(viewLifecycleOwner)
        ObservableLauncher.importing.observe(viewLifecycleOwner, StateObserver(this, 2))
        getCachedView<CheckBox>(R.id.cb_selection)?.setOnClickListener(ScreenClickListener(this, 2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Otherwise a later view would be served stale views from the old hierarchy.
        viewCache.clear()
    }

    override fun onClick(view: View?) {
        // Does nothing when the host is another activity.
        if (view?.id == R.id.allow_doc_permission) (activity as? TransferHistoryActivity)?.reloadData()
    }

    /** A folder's checkbox: every video of the folder is selected or cleared. */
    override fun onFileError(pkey: Boolean, filepath: String?, type: String?) {
        ObservableLauncher.startFolderSelection(pkey, filepath, type)
    }

    /**
     * Passes the single-file selection change on unchanged.
     */
    override fun onFileReady(pkey: Boolean, filepath: String, type: FileData?) {
        ObservableLauncher.startFileUpdate(pkey, filepath, type)
    }

    /**
     * This callback needs no action on this tab.
     */
    override fun onCopyDone(pkey: Boolean, filepath: String?, type: String?) {}

    /** A tap on a folder opens its videos. */
    override fun onFileSkipped(pkey: String?, filepath: String?, fileData: String?) {
        (activity as? TransferHistoryActivity)?.openMediaFolder(pkey, filepath, fileData)
    }
}
