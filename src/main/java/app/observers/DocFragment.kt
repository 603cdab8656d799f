/*
 * Lists document FileData entries with a selection counter. On resume it shows either a syncing
 * layout with live observers or a storage permission prompt, depending on
 * ObservableLauncher.syncing. onViewCreated runs first and obtains the DocumentsModel, wires the
 * RecyclerView and DocListAdapter, and sets the click listeners. In the syncing case onResume adds
 * observers to the view lifecycle, and onPause drops them, so each resume and pause pair adds and
 * removes one set. Of the FileCallback methods only onFileReady acts: it forwards the result to
 * ObservableLauncher and moves selectedDocumentCount by one.
 */
package app.observers

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickHandler
import androidx.core.content.ContextCompat
import app.datahelper.LastItemSpacingDecoration
import app.datahelper.ObservableLauncher
import app.datahelper.StorageHelper
import app.dispatch.CallbackDispatcher
import app.filelist.DocListAdapter
import app.quadania.viewmodel.DocumentsModel
import app.transfer.callbacks.FileCallback
import app.transfer.folders.SwitchObserver
import com.example.transferdatamodel.models.FileData
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class DocFragment : Fragment(), FileCallback, View.OnClickListener {
    var recyclerView: RecyclerView? = null
    @JvmField var files: ArrayList<FileData>? = null
    @JvmField var adapter: DocListAdapter? = null
    @JvmField var viewModel: DocumentsModel? = null
    /**
     * Holds views by id for the current view only. getCachedView fills it and onDestroyView clears
     * it.
     */
    var viewCache = LinkedHashMap<Int, View>()

    override fun onFileReady(success: Boolean, categoryType: String, data: FileData?) {
        // Until onViewCreated assigns the model, callbacks are dropped without touching the count.
        if (viewModel == null) {
            return
        }
        ObservableLauncher.startFileUpdate(success, categoryType, data)
        // A missing value counts as 0. With 5 selected, a success gives 6 and a failure gives 4.
        var count = viewModel!!.selectedDocumentCount.value ?: 0L

        count = if (success) ++count else --count

        // The count must be set on the main thread. Observers attached in onResume then see the
        // update.
        viewModel!!.selectedDocumentCount.value = count
    }

    override fun onCopyDone(success: Boolean, filename: String?, category: String?) {
    }

    override fun onFileSkipped(toFilename: String?, previousCategory: String?, newCategory: String?) {

    }

    override fun onFileError(hasNext: Boolean, category: String?, filename: String?) {
    }

    override fun onClick(v: View?) {
        // The permission button needs a TransferHistoryActivity host; with any other activity the
        // cast throws.
        if (v?.id == R.id.allow_doc_permission) {
            (activity as TransferHistoryActivity).reloadData()
        } else if (v?.id == R.id.txt_select_all) {
            // The toggle is decided by the label text. The select_all text leads to
            // selectAll(true) and switches the label to unselect_all; anything else leads to
            // selectAll(false) and switches back.
            if ((getCachedView(R.id.txt_select_all) as TextView).text == getString(R.string.select_all)) {
                viewModel?.selectAll(true)
                (getCachedView(R.id.txt_select_all) as TextView).text = getString(R.string.unselect_all)
            } else {
                viewModel?.selectAll(false)
                (getCachedView(R.id.txt_select_all) as TextView).text = getString(R.string.select_all)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the syncing branch adds observers. The other branch shows the permission prompt
        // whose button calls reloadData.
        if (ObservableLauncher.syncing) {
            (getCachedView(R.id.progress) as ProgressBar?)?.visibility = View.VISIBLE
            // The view is the lifecycle owner here, and these observers are removed again in onPause.
            viewModel?.documentFiles?.observe(viewLifecycleOwner, CallbackDispatcher(this, 2))
            (getCachedView(R.id.cb_selection) as CheckBox).setOnClickListener(ClickHandler(this, 3))
            (getCachedView(R.id.txt_selected_item) as TextView).text = resources
                .getString(R.string.selected_item, 0)

            // The view lifecycle is resumed at this point, so any value already held by the
            // LiveData is delivered immediately.
            viewModel?.selectedDocumentCount?.observe(viewLifecycleOwner, SwitchObserver(this, 2))
            if (viewModel != null) {
                // Observed only when a model exists, and removed again in onPause.
                ObservableLauncher.importing?.observe(viewLifecycleOwner, ObserverDispatcher(this, 1))
            }
            (getCachedView(R.id.txt_selected_item) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.iv_permission_top) as ImageView).background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_no_data)
            (getCachedView(R.id.iv_permission_top) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_sub_text) as TextView).visibility = View.GONE
            (getCachedView(R.id.tv_permission_header) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_header) as TextView).text = requireActivity().resources.getString(R.string.no_data_found)
            (getCachedView(R.id.allow_doc_permission) as TextView).visibility = View.GONE
        } else {
            (getCachedView(R.id.txt_selected_item) as TextView).visibility = View.GONE
            (getCachedView(R.id.progress) as ProgressBar?)?.visibility = View.GONE
            getCachedView(R.id.no_data_found)?.visibility = View.VISIBLE
            (getCachedView(R.id.iv_permission_top) as ImageView).background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_permission_top)
            (getCachedView(R.id.iv_permission_top) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_sub_text) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_header) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.allow_doc_permission) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_header) as TextView).text = requireActivity().resources.getString(R.string.storage_permission)

            (getCachedView(R.id.tv_permission_sub_text) as TextView).text = requireActivity().resources.getString(R.string.storage_desc_single_FIle)
        }
    }


    override fun onPause() {
        super.onPause()
        // removeObservers(viewLifecycleOwner) removes every observer with that owner on these
        // LiveData objects, not just the ones from onResume. categoryLive is not touched and stays
        // registered until the view is destroyed.
        viewModel?.documentFiles?.removeObservers(viewLifecycleOwner)
        viewModel?.selectedDocumentCount?.removeObservers(viewLifecycleOwner)
        ObservableLauncher.importing?.removeObservers(viewLifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment, so a recreated view gets the same DocumentsModel back.
        val model = ViewModelProvider(this).get(DocumentsModel::class.java)
        viewModel = model
        // The model receives the activity as its lifecycleOwner, which lives longer than this
        // view.
        model.lifecycleOwner = requireActivity()
        // The dispatcher wraps the model together with a number. This observer is tied to the view
        // and ends in onDestroyView.
        StorageHelper.categoryLive.observe(viewLifecycleOwner, CallbackDispatcher(model, 7))

        recyclerView = this.view?.findViewById<RecyclerView>(R.id.rv_doc)
        files = ArrayList()
        // Every view gets a new empty list, and this fragment serves as the adapter's
        // FileCallback.
        adapter = DocListAdapter(requireContext(), files ?: ArrayList(), this)
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Converts 90 dp to whole pixels: density 3.0 gives 270, and density 2.625 gives 236.25,
        // which toInt truncates to 236.
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            90f,
            resources.displayMetrics
        ).toInt()
        // Added once per view, because onViewCreated runs once per view.
        recyclerView?.addItemDecoration(LastItemSpacingDecoration(spacing))
        (getCachedView(R.id.allow_doc_permission) as TextView).setOnClickListener(this)
        (getCachedView(R.id.txt_select_all) as TextView).setOnClickListener(this)
    }

    // Looks up a view by id once and keeps it until the view is destroyed
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Falls back to findViewById on the root. When the fragment has no view, the result is
            // null.
            view = this.view
            if (view != null) {
                view = view.findViewById(id)
                // Misses are not cached, so a missing id is looked up again each time.
                if (view != null) viewCache[id] = view
            }
        }
        // The non-null casts used by callers throw on null, so those ids must be present in
        // fragment_doc.
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the old views keeps getCachedView from returning views of a destroyed hierarchy
        // after recreation.
        viewCache.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false; the fragment manager attaches the view to container.
        return inflater.inflate(R.layout.fragment_doc, container, false)
    }

    companion object {
        const val EMPTY_COUNT = 0
    }

}
