/*
 * Shows gallery folders from fileMap in a two-column grid, and on each resume switches between a
 * loading state and a storage-permission prompt depending on ObservableLauncher.syncing. The
 * adapter receives this fragment as its FileCallback, so selection and copy events come back here
 * and are forwarded to ObservableLauncher. onFileReady also keeps the view model's
 * selectedImageCount in step. LiveData observers are attached with viewLifecycleOwner and replaced
 * on every syncing resume. getCachedView holds findViewById results until onDestroyView clears
 * them.
 */
package app.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apps.BaseFragment
import app.click.ClickHandler
import app.compat.SelectCallback
import app.datahelper.ObservableLauncher
import app.datahelper.SelectionUpdateTask
import app.dispatch.CallbackDispatcher
import app.filelist.GalleryFolderAdapter
import app.quadania.viewmodel.ImagesModel
import app.transfer.callbacks.FileCallback
import app.transfer.folders.SwitchObserver
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.GalleryViewModel
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Objects

class ImagesFragment : BaseFragment(), View.OnClickListener, FileCallback {

    /**
     * Maps view ids to views found in the current view hierarchy; it must be cleared when the view
     * is destroyed, or lookups would return views from the old hierarchy.
     */
    private var viewCache = mutableMapOf<Int, View?>()
    /**
     * Checks the cache first and falls back to findViewById on the root view; only non-null
     * results are stored, so a lookup made before the view exists is retried on the next call. The
     * cast is unchecked, so a wrong T surfaces only where the caller uses the result.
     */
    fun <T : View> getCachedView(id: Int): T? {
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
     * Stays null until onViewCreated, and the callbacks below test it so events that arrive before
     * the view is set up are dropped.
     */
    @JvmField var viewModel: ImagesModel? = null
    var recyclerView: RecyclerView? = null
    /**
     * The adapter keeps a reference to this map, so a map assigned after the adapter is built
     * would not be shown.
     */
    @JvmField var fileMap: LinkedHashMap<String, GalleryViewModel> = LinkedHashMap()
    @JvmField var selectedItems: LinkedHashMap<String, MutableList<FileData>> = LinkedHashMap()
    lateinit var adapter: GalleryFolderAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, not the activity, so sibling pages get their own ImagesModel;
        // the lifecycle owner is assigned before observeCategories runs.
        viewModel = ViewModelProvider(this).get(ImagesModel::class.java)
        viewModel!!.lifecycleOwner = requireActivity()
        viewModel!!.observeCategories()
        recyclerView = getView()?.findViewById(R.id.rv_images)
        // Both maps are replaced before the adapter is constructed, so the adapter binds to these
        // new instances.
        fileMap = LinkedHashMap()
        selectedItems = LinkedHashMap()

        (getCachedView<ProgressBar>(R.id.progress))!!.visibility = View.VISIBLE
        adapter = GalleryFolderAdapter(requireContext(), fileMap, this)
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(LoadMoreScrollListener(this))
        (getCachedView<TextView>(R.id.txt_file_view))?.setOnClickListener(
            this
        )
        (getCachedView<TextView>(R.id.txt_folder_view))?.setOnClickListener(
            this
        )
        (getCachedView<ImageView>(R.id.txt_save))?.setOnClickListener(
            this
        )
        (getCachedView<TextView>(R.id.allow_doc_permission))!!.setOnClickListener(this)
        (getCachedView<TextView>(R.id.txt_selected_item))!!.text = resources.getString(
            R.string.total,
            0
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * The file-view, folder-view and save controls also send clicks here but have no branch; only
     * the permission button acts, and it requires the host to be a TransferHistoryActivity or the
     * cast throws.
     */
    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.allow_doc_permission) {
            (activity as TransferHistoryActivity).reloadData()
        }
    }

    /**
     * Folder selection is started only once the view model exists.
     */
    override fun onFileError(bool: Boolean, type: String?, path: String?) {
        if (viewModel != null) {
            ObservableLauncher.startFolderSelection(bool, type, path)
        }
    }

    /**
     * Runs SelectionUpdateTask off the main thread and hands its result to
     * SelectCallback.VARIANT_12. A NullPointerException from subscribing passes through unchanged;
     * any other throwable is first reported to RxJavaPlugins.onError and then thrown wrapped as a
     * NullPointerException with the original as cause.
     */
    override fun onCopyDone(bool: Boolean, type: String?, path: String?) {
        try {
            if (viewModel != null) {
                // Runs the selection update on the IO scheduler and delivers the result on the main thread.
                val source = Single.fromCallable(
                    SelectionUpdateTask(bool, type, path, 1)
                )
                    .subscribeOn(Schedulers.io())
                // Work is subscribed on the IO scheduler, and observeOn hands results to
                // the observer on the main thread.
                val mainScheduler = AndroidSchedulers.mainThread()
                val observer = SelectCallback.VARIANT_12
                // Runs inside the outer try, so a null observer's exception reaches the outer
                // catch and is rethrown from there.
                Objects.requireNonNull(observer, "observer is null")
                try {
                    source.observeOn(
                        mainScheduler
                    ).subscribe(
                        observer
                    )
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    RxJavaPlugins.onError(e)
                    val wrapped = NullPointerException("subscribeActual failed")
                    wrapped.initCause(e)
                    throw wrapped
                }
            }
        } catch (thrown: Throwable) {
            // rethrow throws its argument itself; its RuntimeException return type only lets the
            // call stand after throw.
            throw rethrow(thrown)
        }
    }

    private fun rethrow(thrown: Throwable?): RuntimeException {
        throw thrown!!
    }

    /**
     * Forwards the change, then moves selectedImageCount by one per event: a stored 3 becomes 4
     * when bool is true and 2 when it is false, and a missing value counts as 0, so the first
     * selection stores 1.
     */
    override fun onFileReady(bool: Boolean, categoryType: String, item: FileData?) {
        if (viewModel != null) {
            ObservableLauncher.startFileUpdate(bool, categoryType, item)
            val longValue = (viewModel!!.selectedImageCount.value as Long?) ?: 0L
            // LiveData.setValue must be called on the main thread, so this callback has to be
            // delivered there.
            viewModel!!.selectedImageCount.setValue(if (bool) longValue + 1 else longValue - 1)
        }
    }

    /**
     * Does nothing unless the host activity is a TransferHistoryActivity.
     */
    override fun onFileSkipped(type: String?, sourcePath: String?, destinationPath: String?) {
        val activity = activity
        if (activity is TransferHistoryActivity) {
            (activity as TransferHistoryActivity?)!!.openMediaFolder(
                type,
                sourcePath,
                destinationPath
            )
        }
    }

    /**
     * While syncing, shows the progress bar and selection controls, re-attaches the observers and
     * shows the no-data header; otherwise hides the selection controls and shows the
     * storage-permission prompt with its allow button.
     */
    override fun onResume() {
        super.onResume()
        val syncing: Boolean = ObservableLauncher.syncing
        if (syncing) {
            (getCachedView<ProgressBar>(R.id.progress))?.visibility = View.VISIBLE
            (getCachedView<View>(R.id.no_data_found))?.visibility = View.GONE
            // These observers are tied to this view's lifecycle and replaced on each resume.
            viewModel?.galleryFolderMap?.removeObservers(viewLifecycleOwner)
            viewModel?.galleryFolderMap
                ?.observe(viewLifecycleOwner, ObserverDispatcher(this, 2))
            // Removing before observing keeps a single count observer per view lifecycle, however
            // often the fragment resumes.
            viewModel?.selectedImageCount?.removeObservers(viewLifecycleOwner)
            viewModel?.selectedImageCount
                ?.observe(viewLifecycleOwner, SwitchObserver(this, 3))
            if (viewModel != null) {
                // importing belongs to ObservableLauncher, not to the view model, yet it is only
                // observed once the view model exists.
                ObservableLauncher.importing?.removeObservers(viewLifecycleOwner)
                ObservableLauncher.importing?.observe(
                    viewLifecycleOwner,
                    CallbackDispatcher(this, 3)
                )
            }
            (getCachedView<CheckBox>(R.id.cb_selection))?.setOnClickListener(
                ClickHandler(this, 4)
            )
            (getCachedView<TextView>(R.id.txt_selected_item))?.visibility = View.VISIBLE
            (getCachedView<RelativeLayout>(R.id.rl_select_all))?.visibility = View.VISIBLE
            (getCachedView<ImageView>(R.id.iv_permission_top))!!.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_no_data)
            (getCachedView<ImageView>(R.id.iv_permission_top))!!.visibility = View.VISIBLE
            (getCachedView<TextView>(R.id.tv_permission_sub_text))!!.visibility = View.GONE
            (getCachedView<TextView>(R.id.tv_permission_header))!!.visibility = View.VISIBLE
            (getCachedView<TextView>(R.id.tv_permission_header))!!.text =
                requireActivity().resources.getString(R.string.no_data_found)
            (getCachedView<TextView>(R.id.allow_doc_permission))!!.visibility = View.GONE
            // Ends here so the permission-prompt setup below does not overwrite the syncing state.
            return
        }


        (getCachedView<TextView>(R.id.txt_selected_item))?.visibility = View.GONE
        (getCachedView<RelativeLayout>(R.id.rl_select_all))?.visibility = View.GONE

        (getCachedView<ProgressBar>(R.id.progress))?.visibility = View.GONE
        (getCachedView<View>(R.id.no_data_found))?.visibility = View.VISIBLE
        (getCachedView<ImageView>(R.id.iv_permission_top))!!.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_permission_top)
        (getCachedView<ImageView>(R.id.iv_permission_top))!!.visibility = View.VISIBLE
        (getCachedView<TextView>(R.id.tv_permission_sub_text))!!.visibility = View.VISIBLE
        (getCachedView<TextView>(R.id.tv_permission_header))!!.visibility = View.VISIBLE
        (getCachedView<TextView>(R.id.allow_doc_permission))!!.visibility = View.VISIBLE
        (getCachedView<TextView>(R.id.tv_permission_header))!!.text =
            requireActivity().resources.getString(R.string.storage_permission)
        (getCachedView<TextView>(R.id.tv_permission_sub_text))!!.text =
            requireActivity().resources.getString(R.string.storage_desc_single_FIle)
        return
    }


}
