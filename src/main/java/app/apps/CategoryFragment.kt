/*
 * Shows transfer categories in a list and reacts to taps on them, in the mode that loadMode sets.
 * onViewCreated reads the mode first, sets up the shared toolbar and bottom bar for it, then fills
 * the adapter from a LiveData map of CategoryData held by the activity-scoped AppsViewModel. In
 * modes 1 and 2, per-category progress from TransferViewModel is copied into
 * StorageHelper.categoryDataLive, which a DataObserver on the view model watches. In mode 0,
 * StorageHelper.timeLive feeds the estimate observers. Row callbacks from CategoryAdapter open a
 * folder or apps screen, store a selection on a background thread, or select and deselect
 * everything.
 */
package app.apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.transfer.callbacks.ClickItemListener
import app.click.ClickActionListener
import app.click2.ItemClickListener
import app.transfer.folders.StateObserver
import app.transfer.folders.SwitchObserver
import app.transfer.ui.AppsViewModel
import app.transfer.ui.DataObserver
import app.transfer.ui.StringOrDataObserver
import app.transfer.ui2.CategoryAdapter
import app.datahelper.SelectionTask
import app.compat.SelectCallback
import app.datahelper.StorageHelper
import app.engine.AdManager
import app.observers.ObserverDispatcher
import app.transfer.TransferViewModel
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FoldersData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import analytics.AnalyticsLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class CategoryFragment : BaseFragment(), ClickItemListener, View.OnClickListener {
    lateinit var viewModel: AppsViewModel
    /**
     * Map the adapter reads from; it is created again on each onViewCreated and passed to the new
     * adapter by reference.
     */
    lateinit var sendDataMap: LinkedHashMap<String, CategoryData>
    lateinit var sendAdapter: CategoryAdapter
    var toolbar: Toolbar? = null
    @JvmField var totalDataSelectedText: TextView? = null
    var estimateTimeText: TextView? = null
    var dataSelectedLayout: RelativeLayout? = null
    var folderSelectedLayout: RelativeLayout? = null
    var estimateTimeLayout: RelativeLayout? = null
    var totalSizeLayout: RelativeLayout? = null
    var transferDataRequiredText: TextView? = null
    /**
     * Stays set across view re-creation because the fragment instance outlives its view, so modes
     * 1 and 2 can reuse it.
     */
    lateinit var data: MutableLiveData<java.util.HashMap<String, CategoryData>>
    var selectAllText: TextView? = null
    @JvmField var categorySelectionView: TextView? = null
    var selectionLayout: RelativeLayout? = null
    // The size and time labels under the names the estimate observer writes to.
    @JvmField var sizeText: TextView? = null
    @JvmField var timeText: TextView? = null
    companion object {
        /**
         * Only onFolderCreated compares against this constant; the other mode checks use the
         * literal 0.
         */
        const val MODE_DEFAULT = 0
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Back on top in mode 0 (the back stack calls this), the bottom bar is the send bar again.
     * Under another screen the bar is left to that screen.
     */
    override fun onResume() {
        super.onResume()
        val host = requireActivity()
        // Returns early unless the mode is 0 and this fragment is the one currently shown in the
        // container.
        if (mode != 0 || host.supportFragmentManager.findFragmentById(com.google.android.material.R.id.container) != this) return
        host.findViewById<RelativeLayout>(R.id.rl_share).visibility = View.VISIBLE
        host.findViewById<RelativeLayout>(R.id.appsCancel).visibility = View.GONE
        host.findViewById<RelativeLayout>(R.id.appsNext).visibility = View.GONE
        host.findViewById<TextView>(R.id.txt_share)?.text = resources.getString(R.string.send_files)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: every branch below depends on mode.
        loadMode()
        val rlShareTab: RelativeLayout = requireActivity().findViewById(R.id.rl_share)
        rlShareTab.visibility = View.VISIBLE
        val txtShareTitle: TextView? = requireActivity().findViewById(R.id.txt_share)
        txtShareTitle?.text =  resources.getString(R.string.send_files)
        toolbar = requireActivity().findViewById(R.id.toolbar)
        val toolbarTitle: TextView? = toolbar?.findViewById(R.id.txt_title)
        selectionLayout = toolbar?.findViewById(R.id.rl_selection_layout)
        dataSelectedLayout = toolbar?.findViewById(R.id.rl_data_selected);
        folderSelectedLayout = toolbar?.findViewById(R.id.rl_folder_selected);
        estimateTimeLayout = toolbar?.findViewById(R.id.rl_estimate_time);
        totalSizeLayout = toolbar?.findViewById(R.id.rl_total_size);
        totalDataSelectedText = toolbar?.findViewById(R.id.txt_total_data_selected);
        estimateTimeText = toolbar?.findViewById(R.id.txt_estimate_time);
        transferDataRequiredText = toolbar?.findViewById(R.id.txt_transfer_data_required);
        categorySelectionView = requireActivity().findViewById(R.id.cat_selection);
        // Both aliases point at the same TextView objects, so text written through sizeText or
        // timeText appears in the toolbar labels.
        sizeText = transferDataRequiredText
        timeText = estimateTimeText
        // A mode other than 0, 1 or 2 changes only the data setup below, not the visibility of any
        // view.
        when (mode) {
            0 -> {
                toolbarTitle?.text = resources.getString(R.string.send_data)
                dataSelectedLayout?.visibility = View.VISIBLE
                folderSelectedLayout?.visibility = View.GONE
                estimateTimeLayout?.visibility = View.VISIBLE
                totalSizeLayout?.visibility = View.GONE
                categorySelectionView?.visibility = View.VISIBLE
            }
            // Modes 1 and 2 hide the selection views and leave the data, folder, time and size
            // layouts as they were.
            1 -> {
                toolbarTitle?.text = resources.getString(R.string.sending_data)
                categorySelectionView?.visibility = View.GONE
                selectionLayout?.visibility = View.GONE
            }
            2 -> {
                toolbarTitle?.text = resources.getString(R.string.receiving_data)
                categorySelectionView?.visibility = View.GONE
                selectionLayout?.visibility = View.GONE
            }
        }

        sendDataMap = LinkedHashMap()
        // Scoped to the activity, so every fragment in it gets the same AppsViewModel and the same
        // category data.
        viewModel = ViewModelProvider(requireActivity())[AppsViewModel::class.java]
        viewModel.bindOwner(requireActivity())
        selectAllText = view?.findViewById(R.id.tv_cat_select_all)
        selectAllText?.setOnClickListener(this)
        val progressBar: ProgressBar? = view?.findViewById(R.id.progressbar);

        if(mode != 2 && mode != 1){
            // In mode 0 this takes the view model's categories and throws if they are null.
            data = viewModel.categories!!
        }
        else{
            // Sending and receiving modes keep the previous data when nothing is loaded
            viewModel.loadCategories(requireContext())?.let { data = it }
                ?: run { if (!::data.isInitialized) data = MutableLiveData() }
        }
        sendAdapter = CategoryAdapter(context!!, sendDataMap, this)
        requireView().findViewById<RecyclerView>(R.id.rv_category).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_category).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_category).adapter = sendAdapter
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed; each
        // emission replaces the whole list.
        data.observe(
            viewLifecycleOwner
        ) { result ->
            sendAdapter.updateList(ArrayList(result.values))
        }

        if(mode == 1 || mode == 2){
            // Each category's progress is passed on to the shared category data, which updates its row.
            TransferViewModel.appContext = context!!
            // These two observers use the activity as lifecycle owner, so they keep running after
            // this view is destroyed.
            TransferViewModel.instance.categoryProgress.observe(requireActivity()) { StorageHelper.categoryDataLive.value = it }
            StorageHelper.categoryDataLive.observe(requireActivity(), DataObserver(viewModel, 1))
            viewModel.categoryProgress.observe(viewLifecycleOwner, ObserverDispatcher(this, 7))
        }
        // switchData is nullable; when it is null, no switch observer is attached.
        viewModel.switchData?.observe(viewLifecycleOwner, SwitchObserver(this, 11))

        if (mode == 0) {
            // A fresh LiveData for each view, so the StateObserver below starts with no value from
            // an earlier view.
            viewModel.estimateTime = MutableLiveData()
            // timeLive is observed with the owner given to the view model through bindOwner, not
            // with this view's lifecycle.
            StorageHelper.timeLive.observe(
                viewModel.owner,
                StringOrDataObserver(
                    viewModel, 2
                )
            )
            viewModel.estimateTime.observe(viewLifecycleOwner, StateObserver(this, 9))
        }
    }

    override fun onFolderOpened(position: Int, folderName: String?, data: FoldersData?) {
    }

    override fun onFolderRenamed(mediaType: String, folderName: String?, position: Int) {
    }

    override fun onFolderCreated(key: String, categoryType: String?) {
        // The event is logged, and in mode 0 the full ad is requested, before the category type is
        // checked, so this happens even for a type that opens nothing.
        AnalyticsLogger.logEvent(this, "Send_Files_Category_Open")
        if (mode == MODE_DEFAULT) AdManager.getInstance()
            .showFullAds(activity, "Cat_Frag", "", false)
        // Seven media types share FolderFragment and "Apps" opens AppsFragment; any other value,
        // including null, opens no screen.
        when (categoryType) {
            "Hidden", "Images", "Others", "External", "Videos", "Documents", "Audio" -> {
                val folderFragment = FolderFragment()
                val bundle = Bundle()
                bundle.putString("keys", key)
                bundle.putString("CategoryType", categoryType)
                folderFragment.arguments = bundle
                showFragment(folderFragment)
            }
            "Apps" -> {
                val appsFragment = AppsFragment()
                val bundle = Bundle()
                bundle.putString("keys", key)
                // The apps screen also gets folder position 0 and an empty folder name, which the
                // folder screen does not get.
                bundle.putInt("folderPosition", 0)
                bundle.putString("CategoryType", categoryType)
                bundle.putString("folderName", "")
                appsFragment.arguments = bundle
                showFragment(appsFragment)
            }
        }
    }

    override fun onSlotChanged(key: String, slot: Int, count: Int, selected: Boolean) {
            // Set before the background task starts; the slot and count arguments are not used.
            viewModel.selectionChanged = true
        // Stores the selection in the background; the new selected size is shown on the main thread
        Single.fromCallable(SelectionTask(key, selected, context!!)).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(SelectCallback.VARIANT_6)
}
    /** A row tap opens the category when its data is ready (the list's row handler decides). */
    override fun onItemClick(categoryData: CategoryData, position: Int) {
        ItemClickListener(sendAdapter, categoryData, position, 1).onClick(null)
    }

    /** The checkbox selects the category, or first starts its scan. */
    override fun onItemChecked(holder: CategoryAdapter.CategoryViewHolder, categoryData: CategoryData) {
        ClickActionListener(holder, categoryData, 6).onClick(holder.checkBox)
    }

    /** Reload starts the category's scan again, as its checkbox does before the first scan. */
    override fun onReloadClick(holder: CategoryAdapter.CategoryViewHolder) {
        holder.checkBox.performClick()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.tv_cat_select_all) {
            // The label's current text serves as the state: "select all" showing means nothing is
            // selected yet, so a tap selects everything and flips the label.
            if (selectAllText?.text.toString() == getString(R.string.select_all)) {
                selectAllText?.text = activity?.resources?.getString(R.string.deselect_all)
                StorageHelper.observeSelection(true, this)
            } else {
                // On deselect, the storage call runs before the label changes back; on select, the
                // label changes first.
                StorageHelper.observeSelection(false, this)
                selectAllText?.text = activity?.resources?.getString(R.string.select_all)
            }
        }
    }


}
