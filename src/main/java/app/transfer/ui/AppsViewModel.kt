/*
 * Every method that observes with the stored owner (loadCategories, updateSelection, updateSize
 * and their aliases) needs owner set first by bindOwner, initialize or observe; reading the
 * lateinit before then throws. The many getters are aliases, so several names reach one LiveData
 * object, and a value posted under one name reaches observers of the others.
 */
package app.transfer.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.datahelper.StorageHelper
import app.transfer.TransferViewModel
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.FoldersData

/**
 * Selection state shared by the fragments of one send screen (categories, folders, files, apps).
 * StorageHelper and TransferViewModel feed it through the forwarding observers of this package,
 * all bound to [owner], the host activity.
 */
class AppsViewModel : ViewModel() {
    lateinit var owner: LifecycleOwner
    @JvmField var categoryMap: MutableLiveData<HashMap<String, CategoryData>>? = MutableLiveData()
    @JvmField val categoryProgress = MutableLiveData<CategoryData>()
    @JvmField var categoryText: MutableLiveData<String>? = MutableLiveData()
    @JvmField var folderText: MutableLiveData<String>? = MutableLiveData()
    @JvmField var categoryInfoText: MutableLiveData<String>? = MutableLiveData()
    @JvmField var statusText: MutableLiveData<String>? = MutableLiveData()
    @JvmField var infoText: MutableLiveData<String>? = MutableLiveData()
    lateinit var estimateTime: MutableLiveData<String>
    @JvmField var fileData: MutableLiveData<FileData>? = MutableLiveData()
    @JvmField var foldersData: MutableLiveData<FoldersData>? = MutableLiveData()
    @JvmField var sharedFileData = MutableLiveData<com.evdadex.share.models.FileData>()
    @JvmField val allSelected = MutableLiveData<Boolean>()
    /**
     * Set once at construction to the object categoryMap held then; assigning a new object to
     * categoryMap later leaves this on the old one.
     */
    @JvmField var folderMapLive: LiveData<HashMap<String, CategoryData>>? = categoryMap
    @JvmField var selectionChanged = false

    // Names the fragments read the same values under.
    val categories get() = categoryMap
    val categoryDataLive get() = categoryMap
    val categoryData get() = categoryMap
    val switchData get() = infoText
    val selectedSize get() = categoryText
    val selectedCount get() = folderText
    val summaryLive get() = statusText
    val selectionData get() = statusText
    val selectionLive get() = categoryInfoText
    val sizeData get() = categoryInfoText
    /**
     * Throws NullPointerException if fileData has been set to null; cloneState does the same with
     * foldersData.
     */
    val foldersLive: MutableLiveData<FileData> get() = fileData!!
    val cloneState: MutableLiveData<FoldersData> get() = foldersData!!
    val stateLiveData get() = sharedFileData

    /** Binds to the host and follows the scanned categories and the selected-data summary. */
    fun bindOwner(owner: LifecycleOwner) {
        // initialize sets owner before the summary is observed with it; calling bindOwner again
        // registers both observers again.
        initialize(owner)
        StorageHelper.selectedSummaryLive.observe(owner, StringOrDataObserver(this, 3))
    }

    fun initialize(owner: LifecycleOwner) {
        this.owner = owner
        StorageHelper.categoryLive.observe(owner, DataObserver(this, 0))
    }

    fun observe(owner: LifecycleOwner) {
        // Only the first owner counts: once owner is set, a later owner passed here is ignored and
        // nothing more is observed.
        if (!this::owner.isInitialized) initialize(owner)
    }

    /** While sending or receiving, the categories come from the transfer's own map. */
    fun loadCategories(context: Context): MutableLiveData<HashMap<String, CategoryData>>? {
        // The context goes into a class-level field of TransferViewModel, shared by every caller.
        TransferViewModel.appContext = context
        // The safe call skips observing while the transfer has no map; the return value is this
        // model's categoryMap either way.
        TransferViewModel.instance.categoryMapLiveData?.observe(owner, CategoryObserver(this, 1))
        return categoryMap
    }

    fun loadCategoryData(context: Context) = loadCategories(context)
    fun getCategoryLive(context: Context) = loadCategories(context)
    fun getCloneData(context: Context) = loadCategories(context)

    /** Per-file progress of the running transfer. */
    fun initializeWork(context: Context, owner: LifecycleOwner) {
        TransferViewModel.appContext = context
        // Uses the owner passed in, not the stored one, so it works before bindOwner.
        TransferViewModel.instance.fileProgress.observe(owner, DataObserver(this, 2))
    }

    fun updateSelection(key: String, position: Int) {
        StorageHelper.loadFolders(key, position).observe(owner, StringOrDataObserver(this, 0))
    }

    fun updateSize(key: String, position: Int, context: Context) {
        StorageHelper.loadMediaCount(key, position, context).observe(owner, CategoryObserver(this, 2))
    }

    fun loadFolders(key: String, position: Int) = updateSelection(key, position)
    fun loadMediaCount(key: String, position: Int, context: Context) = updateSize(key, position, context)

    /**
     * Counts files whose isSelection is true: three files with two selected give 2, an empty list
     * gives 0.
     */
    fun countSelected(files: ArrayList<FileData>) = files.count { it.isSelection }
}
