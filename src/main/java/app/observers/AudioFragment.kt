/*
 * Shows a list of audio FileData entries with a selection counter, and on resume switches between
 * a syncing layout and a storage permission prompt based on ObservableLauncher.syncing.
 * onViewCreated must run first: it obtains the AudioModel, wires the RecyclerView and
 * AudioListAdapter, and sets the click listeners. onResume then attaches LiveData observers to the
 * view lifecycle. Because this fragment is the FileCallback handed to the adapter, onFileReady
 * forwards each result to ObservableLauncher and moves the model's selectedAudioCount up or down
 * by one. Views are found through getCachedView, whose map is emptied in onDestroyView.
 */
package app.observers

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apps.BaseFragment
import androidx.core.content.ContextCompat
import app.datahelper.LastItemSpacingDecoration
import app.datahelper.ObservableLauncher
import app.datahelper.StorageHelper
import app.dispatch.CallbackDispatcher
import app.filelist.AudioListAdapter
import app.quadania.viewmodel.AudioModel
import app.transfer.callbacks.FileCallback
import app.transfer.folders.SwitchObserver
import com.example.transferdatamodel.models.FileData
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class AudioFragment : BaseFragment(), FileCallback, View.OnClickListener {
    var recyclerView: RecyclerView? = null
    @JvmField var files: ArrayList<FileData>? = null
    @JvmField var adapter: AudioListAdapter? = null
    @JvmField var viewModel: AudioModel? = null
    /**
     * Maps a view id to the view found for it in the current hierarchy. getCachedView fills it
     * lazily and onDestroyView empties it, so no entry outlives its view.
     */
    var viewCache = LinkedHashMap<Int, View>()
    override fun onFileReady(success: Boolean, categoryType: String, data: FileData?) {
        // viewModel stays null until onViewCreated has run, so an early callback is ignored and
        // the counter is left unchanged.
        if (viewModel == null) {
            return
        }
        ObservableLauncher.startFileUpdate(success, categoryType, data)
        // A null counter reads as 0, so the first success yields 1. From 3, a failure yields 2;
        // each call moves the count by exactly one.
        var count = viewModel!!.selectedAudioCount.value ?: 0L
        count = if (success) ++count else --count
        // LiveData requires setValue on the main thread. Observers attached in onResume receive
        // the new count.
        viewModel!!.selectedAudioCount.value = count

    }

    override fun onCopyDone(success: Boolean, filename: String?, category: String?) {

    }

    override fun onFileSkipped(toFilename: String?, previousCategory: String?, newCategory: String?) {

    }

    override fun onFileError(hasNext: Boolean, category: String?, filename: String?) {

    }

    /**
     * Both views are wired in onViewCreated. The permission branch requires the hosting activity
     * to be a TransferHistoryActivity; the cast throws for any other host.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.allow_doc_permission) {
            (activity as TransferHistoryActivity).reloadData()
        } else if (v?.id == R.id.txt_select_all) {
            // The label itself holds the toggle state. While it reads select_all, selectAll(true)
            // runs and the label becomes unselect_all. Any other text calls selectAll(false) and
            // restores select_all.
            if ((getCachedView(R.id.txt_select_all) as TextView).text == getString(R.string.select_all)) {
                viewModel?.selectAll(true)
                (getCachedView(R.id.txt_select_all) as TextView).text = getString(R.string.unselect_all)
            } else {
                viewModel?.selectAll(false)
                (getCachedView(R.id.txt_select_all) as TextView).text = getString(R.string.select_all)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_audio, container, false)
    }

    override fun onResume() {
        super.onResume()
        // While syncing, the progress bar, the selected count and the no-data header are shown and
        // the data observers attach. Otherwise the permission prompt and its button are shown, and
        // no observers are added here.
        if (ObservableLauncher.syncing) {
            (getCachedView(R.id.progress) as ProgressBar?)?.visibility = View.VISIBLE
            // These observers use the view lifecycle as owner and replace those added on an earlier
            // resume, so they end when this fragment's view is destroyed.
            viewModel?.audioFiles?.removeObservers(viewLifecycleOwner)
            // Each dispatcher receives this fragment plus a number it uses to pick its handling.
            // The view lifecycle is already resumed, so LiveData delivers any current value at
            // once.
            viewModel?.audioFiles?.observe(viewLifecycleOwner, SwitchObserver(this, 1))
            (getCachedView(R.id.txt_selected_item) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.txt_selected_item) as TextView?)?.text = resources
                .getString(R.string.selected_item, 0)
            viewModel?.selectedAudioCount?.removeObservers(viewLifecycleOwner)
            viewModel?.selectedAudioCount?.observe(viewLifecycleOwner, ObserverDispatcher(this, 0))
            // importing is observed only once a model exists, that is, after onViewCreated.
            if (viewModel != null) {
                ObservableLauncher.importing?.removeObservers(viewLifecycleOwner)
                ObservableLauncher.importing?.observe(viewLifecycleOwner, CallbackDispatcher(this, 1))
            }
            (getCachedView(R.id.iv_permission_top) as ImageView?)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_no_data)
            (getCachedView(R.id.iv_permission_top) as ImageView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_sub_text) as TextView?)?.visibility = View.GONE
            (getCachedView(R.id.tv_permission_header) as TextView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_header) as TextView?)?.text = requireActivity().resources.getString(R.string.no_data_found)
            (getCachedView(R.id.allow_doc_permission) as TextView?)?.visibility = View.GONE
        } else {
            (getCachedView(R.id.txt_selected_item) as TextView).visibility = View.GONE
            (getCachedView(R.id.progress) as ProgressBar?)?.visibility = View.GONE
            getCachedView(R.id.no_data_found)?.visibility = View.VISIBLE
            (getCachedView(R.id.iv_permission_top) as ImageView?)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_permission_top)
            (getCachedView(R.id.iv_permission_top) as ImageView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_sub_text) as TextView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_header) as TextView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.allow_doc_permission) as TextView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.tv_permission_header) as TextView?)?.text = requireActivity().resources.getString(R.string.storage_permission)
            (getCachedView(R.id.tv_permission_sub_text) as TextView?)?.text = requireActivity().resources.getString(R.string.storage_desc_single_FIle)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes AudioModel to the fragment, so the same instance returns
        // when the view is recreated while the fragment lives on.
        val model = ViewModelProvider(this).get(AudioModel::class.java)
        viewModel = model
        // The model receives the activity as its lifecycleOwner, which outlives this fragment's
        // view.
        model.lifecycleOwner = requireActivity()
        // This observer ends with the view and is registered again in each onViewCreated. Its
        // dispatcher wraps the model, not the fragment.
        StorageHelper.categoryLive.observe(viewLifecycleOwner, ObserverDispatcher(model, 5))
        recyclerView = this.view?.findViewById(R.id.rv_audio)
        files = ArrayList()
        // A fresh empty list goes to the adapter for every new view, with this fragment as the
        // adapter's FileCallback.
        adapter = AudioListAdapter(requireContext(), files ?: ArrayList(), this)
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Converts 90 dp to pixels and truncates with toInt: density 2.0 gives 180, and density
        // 2.625 gives 236.
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            90f,
            resources.displayMetrics
        ).toInt()
        // This runs once per view, so the decoration is not stacked on the same RecyclerView.
        recyclerView?.addItemDecoration(LastItemSpacingDecoration(spacing))
        (getCachedView(R.id.allow_doc_permission) as TextView).setOnClickListener(this)
        (getCachedView(R.id.txt_select_all) as TextView).setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy. Without clearing, a recreated view
        // would get the old views back from getCachedView.
        clearCache()
    }

    override fun clearCache() {
        viewCache.clear()
    }

    // Looks up a view by id once and keeps it until the view is destroyed
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // A miss searches the root view. Before onCreateView returns, or after the view is
            // destroyed, this.view is null and the method returns null.
            view = this.view
            if (view != null) {
                view = view.findViewById(id)
                // Only views that are found get cached, so an id missing from the layout is
                // searched again on every call.
                if (view != null) viewCache[id] = view
            }
        }
        // A null result makes the plain as TextView casts at call sites throw, so those ids must
        // exist in fragment_audio.
        return view
    }

    companion object {
        const val EMPTY_COUNT = 0
    }

}
