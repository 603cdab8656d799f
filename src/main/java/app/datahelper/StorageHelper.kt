/*
 * Holds process-wide transfer state in one object: LiveData for UI text, the category and folder
 * maps, two file queues, and size counters. fetchFiles and fetchAllFiles show a progress dialog,
 * run a collector callable on the io scheduler, hand its list and selectedFiles to
 * TransferViewModel, and report through DeviceSwitchCallback. The load*, prepare* and selection
 * methods wrap task callables in Single on io and deliver on the main thread, mostly into one
 * shared LiveData per method, so a later call overwrites an earlier one's value. The rest are
 * storage queries, a contact insert, field copiers and size and time text builders that keep
 * selectedSummaryLive current.
 */
package app.datahelper

import android.app.ProgressDialog
import android.app.usage.StorageStatsManager
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.provider.ContactsContract
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.compat.SelectCallback
import app.apps.BaseFragment
import app.transfer.callbacks.DeviceSwitchCallback
import app.transfer.TransferViewModel
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.FoldersData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.util.FileUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID

object StorageHelper {

    /**
     * Republished from setDataList with postValue, so observers get the very map stored in
     * categoryMap.
     */
    @JvmField var categoryLive = MutableLiveData<HashMap<String, CategoryData>?>()
    /**
     * Written only through setTimeText, mostly from updateElapsedTime.
     */
    @JvmField var timeLive = MutableLiveData<String>()
    /**
     * Formatted text; the raw byte count is not kept here, only passed to setAvailableSize.
     */
    var availableSizeLive = MutableLiveData<String>()
    var selectedSizeLive = MutableLiveData<String>()
    /**
     * Rebuilt as "selected / available" by updateSelectedSizeText whenever either side changes.
     */
    var selectedSummaryLive = MutableLiveData<String>()
    /**
     * Each of these four is the single target of one load* method, which returns the same object
     * on every call.
     */
    @JvmField var folderLive = MutableLiveData<String>()
    var valueLive = MutableLiveData<String>()
    var listLive = MutableLiveData<String>()
    var statusLive = MutableLiveData<String>()
    @JvmField var progressLive = MutableLiveData<Int>()
    @JvmField var messageLive = MutableLiveData<String>()

    /**
     * Kept at zero or above by setTotalDataSize.
     */
    @JvmField var selectedSize = 0L
    /**
     * Starts at the value given to setDataList and grows by the size of each existing file seen in
     * buildSelectedFiles.
     */
    @JvmField var transferredSize = 0L

    @JvmField var categoryMap: HashMap<String, CategoryData>? = null
    /**
     * Reset to an empty map at the start of each fetchFiles and passed to
     * TransferViewModel.setCategoryMap afterwards.
     */
    @JvmField var selectedFiles: LinkedHashMap<String, CategoryData>? = null

    @JvmField var selectedCategory: CategoryData? = null

    /**
     * Reset to an empty map at the start of each fetchAllFiles.
     */
    @JvmField var folderMap: LinkedHashMap<String, CategoryData>? = null

    var categoryDataLive = MutableLiveData<CategoryData>()
    @JvmField var folderDataLive = MutableLiveData<FoldersData>()
    var fileDataLive = MutableLiveData<FileData>()
    var sharingFileLive = MutableLiveData<com.evdadex.share.models.FileData>()

    /**
     * Filled by buildSelectedFiles; cleared by fetchFiles and setDataList.
     */
    @JvmField var selectedFileList = ArrayList<com.evdadex.share.models.FileData>()
    /**
     * Cleared at the start of each fetchAllFiles.
     */
    @JvmField var pendingFileList = ArrayList<com.evdadex.share.models.FileData>()

    /**
     * The dialog is shown when the collector is subscribed and dismissed on completion or error;
     * success is decided only by whether selectedFiles ended up non-empty. shareFlag picks the
     * collector and is also stored as sendingFlag.
     */
    fun fetchFiles(mContext: Context, shareFlag: Boolean, onFetchAllFilesListener: DeviceSwitchCallback) {
        val dialog = ProgressDialog(mContext, R.style.MyDialogTheme)
        dialog.setTitle("Phone Switch")
        dialog.setMessage("Preparing data, please wait...")
        TransferViewModel.appContext = mContext
        TransferViewModel.instance.sendingFlag = shareFlag
        // A fresh selection tree and queue for each send.
        selectedFiles = LinkedHashMap()
        selectedFileList.clear()
        // fromCallable emits exactly one list, so onNext runs at most once; a null result from the
        // collector becomes an onError, which reports false.
        val flow: Observable<ArrayList<com.evdadex.share.models.FileData>> = if (shareFlag) {
            Observable.fromCallable(SelectionCollector.INSTANCE)
        } else {
            Observable.fromCallable(SingleSelectionCollector.INSTANCE)
        }
        flow.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                dialog.show()
            }
            .doOnDispose {
                dialog.dismiss()
            }.subscribe(object : Observer<ArrayList<com.evdadex.share.models.FileData>> {

                override fun onSubscribe(d: Disposable) {
                }

                // Runs on the main thread after the io work, before onComplete.
                override fun onNext(t: ArrayList<com.evdadex.share.models.FileData>) {
                    var fileList = t
                    if (fileList == null) {
                        fileList = ArrayList()
                    }
                    if (fileList.size > 0) {
                        // Only the first element carries the flag; an empty list gets no flag and
                        // goes on unchanged.
                        fileList[0].sharingType = shareFlag
                    }


                    TransferViewModel.appContext = mContext
                    // The file list is set before the category map; both go to the same view model
                    // instance.
                    TransferViewModel.instance.setFileDataList(fileList!!)

                    TransferViewModel.appContext = mContext
                    TransferViewModel.instance.setCategoryMap(selectedFiles)

                }

                override fun onError(t: Throwable) {
                    // An error is always reported as false, even when selectedFiles is partly
                    // filled.
                    onFetchAllFilesListener.onFilesFetched(false)
                    dialog.dismiss()
                }

                override fun onComplete() {
                    // Dismissed here as well as in onError because nothing in this observer
                    // disposes the stream, so doOnDispose is not the path that closes it.
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    // A non-empty file list with an empty selectedFiles still reports false.
                    if (selectedFiles == null || selectedFiles!!.isEmpty()) {
                        onFetchAllFilesListener.onFilesFetched(false)
                    } else
                        onFetchAllFilesListener.onFilesFetched(true)

                }
            })

    }

    /**
     * Same dialog pattern as fetchFiles, but for one category: sendingFlag is forced false, the
     * category is stored for the loader, and ImportDialogObserver gets the dialog, listener and
     * context to finish the job.
     */
    fun fetchAllFiles(mContext: Context, selectedCategory: CategoryData?, onFetchAllFilesListener: DeviceSwitchCallback) {
        val dialog = ProgressDialog(mContext, R.style.MyDialogTheme)
        dialog.setTitle("Phone Switch")
        dialog.setMessage("Preparing data, please wait...")
        TransferViewModel.appContext = mContext
        TransferViewModel.instance.sendingFlag = false
        this.selectedCategory = selectedCategory
        // A fresh single-category queue for each send.
        folderMap = LinkedHashMap()
        pendingFileList.clear()
        Observable.fromCallable(FileListLoader.DATA_LOADER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                dialog.show()
            }
            .doOnDispose {
                dialog.dismiss()
            }.subscribe(ImportDialogObserver(dialog, onFetchAllFilesListener, mContext))
    }

    /**
     * Returns folderLive at once; the text arrives later. On failure RxJava passes a null result
     * to this callback, so null is posted.
     */
    @JvmStatic fun loadDataSize(status: String?): MutableLiveData<String> {
        Single.fromCallable(DataSizeTextTask(status))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, _ ->
                folderLive.postValue(result)
            }

        return folderLive
    }

    @JvmStatic fun loadByKey(key: String): MutableLiveData<String> {
        // Errors here, as in the other load* methods, post null instead of a string.
        Single.fromCallable(SelectionCountTask(key, 3))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, _ ->
                valueLive.postValue(result as String?)
            }

        return valueLive
    }

    @JvmStatic fun loadFolders(status: String?, statusCheck: Int): MutableLiveData<String> {
        Single.fromCallable(SelectedCountTask(status, statusCheck))
            .subscribeOn(Schedulers.io())
            .cache()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, _ ->
                listLive.postValue(result as String?)
            }
        return listLive
    }

    /**
     * Same deferred pattern, posting into statusLive.
     */
    @JvmStatic fun loadMediaCount(status: String?, statusCheck: Int, context: Context?): MutableLiveData<String> {
        Single.fromCallable(FolderSizeTextTask(status, statusCheck, context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, _ ->
                statusLive.postValue(result as String?)
            }

        return statusLive
    }

    /**
     * Stores the caller's map itself, not a copy, and uses postValue so it may run off the main
     * thread.
     */
    @JvmStatic fun setDataList(
        dataList: HashMap<String, CategoryData>,
        currentProgress: Long
    ) {

        this.categoryMap = dataList
        categoryLive.postValue(categoryMap)
        selectedFileList.clear()
        // Becomes the base that buildSelectedFiles adds to; for example 500 here plus files of 100
        // and 200 gives 800.
        this.transferredSize = currentProgress
    }


    /**
     * Free bytes of the primary volume on Q and above, of the data partition below Q. Returns 0
     * when no volume is primary or the stats call throws.
     */
    fun getAvailableMemory(context: Context): Long {
        println("StorageHelper.getAvailableMemory ${Build.VERSION.SDK_INT}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val storageStatsManager: StorageStatsManager =
                context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

            val storageManager: StorageManager =
                context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumes = storageManager.storageVolumes
            for (volume in storageVolumes) {
                println("StorageHelper.getAvailableInternal ${volume.getDescription(context)}")

                // Only the primary volume is used.
                // If no volume is primary, the method falls through and returns 0.
                if (volume.isPrimary) {
                    // The primary internal volume has no UUID string, so the platform's default
                    // storage UUID stands in for it.
                    val uuid = if (volume.uuid == null) {
                        StorageManager.UUID_DEFAULT
                    } else {
                        UUID.fromString(volume.uuid)
                    }
                    try {
                        println("StorageHelper.getTotalInternal storage:${uuid} : ${volume.getDescription(context)} : ${volume.state}")
                        return storageStatsManager.getFreeBytes(uuid)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return 0L
                    }
                }
            }
        } else {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Block size times free blocks, for example 4096 × 1,000,000 = 4,096,000,000 bytes.
            return stat.blockSizeLong * stat.availableBlocksLong
        }

        return 0L
    }

    /**
     * Mirrors getAvailableMemory but asks for total rather than free bytes, returning 0 in the
     * same cases.
     */
    fun getTotalMemory(context: Context): Long {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val storageStatsManager =
                context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

            val storageManager: StorageManager =
                context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumes = storageManager.storageVolumes
            for (volume in storageVolumes) {
                if (volume.isPrimary) {
                    val uuid = if (volume.uuid == null) {
                        StorageManager.UUID_DEFAULT
                    } else {
                        UUID.fromString(volume.uuid)
                    }
                    try {
                        println("StorageHelper.getTotalInternal storage:${uuid} : ${volume.getDescription(context)} : ${volume.state}")
                        return storageStatsManager.getTotalBytes(uuid)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return 0L
                    }
                }
            }
        } else {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Counts every block, not only free ones, so this is capacity.
            return stat.blockSizeLong * stat.blockCountLong
        }
        return 0L
    }

    /**
     * Inserts one raw contact with a given name and a mobile number in a single applyBatch call,
     * returning true only if the batch call returns without an exception.
     */
    fun addContact(cpr: ContentResolver, name: String?, phoneNumber: String?): Boolean {
        val ops: ArrayList<ContentProviderOperation> = ArrayList()
        // Null account type and name make a contact with no sync account; this op must stay first
        // because the later back references point to index 0.
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build()
        )

        //below we set contact name
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                    0
                )
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                )
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    name
                ).build()
        )

        //below we set contact number
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                    0
                )
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                )
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                ).build()
        )
        try {
            // Any exception is swallowed and reported only as the false result.
            cpr.applyBatch(ContactsContract.AUTHORITY, ops)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Runs ToggleFileSelectionTask on io and passes its result to SelectCallback.VARIANT_6 on the
     * main thread.
     */
    fun prepareUpload(status: String?, statusCheck: Int, pos: Int, statusAll: Boolean, context: Context?) {
        // The new selected size sets the total and republishes the category map, as a category
        // tick does.
        Single.fromCallable(
            ToggleFileSelectionTask(
                status,
                statusCheck,
                pos,
                statusAll,
                context
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SelectCallback.VARIANT_6)
    }

    /**
     * Result and error are both dropped, so callers cannot tell when or whether the task finished.
     */
    @JvmStatic fun prepareTransfer(status: String?, statusCheck: Int, pos: Int, context: Context?) {
        Single.fromCallable(RemoveFileTask2(status, statusCheck, pos, context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> }
    }

    /**
     * Same fire-and-forget shape as prepareTransfer, with an int statusAll passed through to
     * RemoveFileTask.
     */
    @JvmStatic fun prepareSharing(status: String?, statusCheck: Int, pos: Int, statusAll: Int, context: Context?) {
        Single.fromCallable(
            RemoveFileTask(
                status,
                statusCheck,
                pos,
                statusAll,
                context
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> }
    }

    /**
     * The task result is cast to Long? and passed to the fragment; on error the trace is printed
     * and updateSelection still runs, with null.
     */
    fun loadSelectionState(status: String?, statusCheck: Boolean, fragment: BaseFragment) {
        Single.fromCallable(
            FileSelectionTask(
                status,
                statusCheck
            )
        )
            .subscribeOn(Schedulers.io())
            .doOnSuccess { }
            .doOnError { it.printStackTrace() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, _ ->
                fragment.updateSelection(result as Long?)
            }
    }

    /**
     * Same delivery as loadSelectionState, using SelectAllTask with only the flag.
     */
    fun observeSelection(statusCheck: Boolean, fragment: BaseFragment) {
        Single.fromCallable(
            SelectAllTask(
                statusCheck
            )
        )
            .subscribeOn(Schedulers.io())
            .doOnSuccess { }
            .doOnError { it.printStackTrace() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, _ ->
                fragment.updateSelection(result as Long?)
            }
    }

    /**
     * Runs FolderSelectionTask on io; its result and any error are discarded.
     */
    fun loadFileList(status: String?, statusCheck: Int, statusAll: Boolean, fragment: BaseFragment, application: Context?) {
        Single.fromCallable(
            FolderSelectionTask(
                status,
                statusCheck,
                statusAll,
                application
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> }
    }

    /**
     * target is overwritten in place and returned. The same object comes back, not a copy.
     */
    @JvmStatic fun copyFileData(target: FileData, source: FileData): FileData {
        target.fileName = source.fileName
        target.filePath = source.filePath
        target.fileMimeType = source.fileMimeType
        target.isCanceled = source.isCanceled
        target.isCompleted = source.isCompleted
        target.currentProgress = source.currentProgress
        target.selectedItems = source.selectedItems
        target.totalItems = source.totalItems
        target.totalSize = source.totalSize
        // This throws if source.totalSizeTxt is null.
        target.totalSizeTxt = source.totalSizeTxt!!
        // A null packageName in source leaves target's own packageName in place.
        if (source.packageName != null) {
            target.packageName = source.packageName
        }
        target.isSystemApps = source.isSystemApps
        target.mediaType = source.mediaType
        target.categoryName = source.categoryName
        return target
    }

    /**
     * Copies progress and selection fields only; the folder's fileDataList is not touched, so
     * target keeps its own files.
     */
    @JvmStatic fun copyFolderData(target: FoldersData, source: FoldersData): FoldersData {
        target.folderName = source.folderName
        target.isCanceled = source.isCanceled
        target.isCompleted = source.isCompleted
        target.currentProgress = source.currentProgress
        target.isSelection = source.isSelection
        target.selectedItems = source.selectedItems
        target.mediaType = source.mediaType
        return target
    }

    /**
     * With statusAll false, target is marked selected and takes the single* counts; with true it
     * takes the source's own selection. For example, singleSelectedItems 3 of selectedItems 10
     * gives 3 when false and 10 when true.
     */
    @JvmStatic fun copyCategory(target: CategoryData, source: CategoryData, statusAll: Boolean): CategoryData {
        target.isCanceled = source.isCanceled
        target.isCompleted = source.isCompleted
        target.currentProgress = source.currentProgress
        if (!statusAll) {
            target.isSelection = true
            target.selectedItems = source.singleSelectedItems
            target.selectedSize = source.singleSelectedSize
            target.selectedSizeTxt = source.singleSelectedSizeTxt
        } else {
            target.isSelection = source.isSelection
            target.selectedItems = source.selectedItems
            target.selectedSize = source.selectedSize
            target.selectedSizeTxt = source.selectedSizeTxt
        }
        target.categoryName = source.categoryName
        target.`import` = source.`import`
        target.isLoading = source.isLoading
        target.mediaType = source.mediaType
        target.sharingStatus = source.sharingStatus
        return target
    }

    /**
     * Must run on the main thread because it uses setValue; a negative size such as -512 is stored
     * and shown as 0.
     */
    @JvmStatic fun setTotalDataSize(size: Long) {
        selectedSize = size
        if (size < 0) {
            selectedSize = 0
        }
        selectedSizeLive.value = FileUtils.formatFileSize(selectedSize)
        println("DataaHelper selectedDataSize ${selectedSize} ${FileUtils.formatFileSize(selectedSize)} ${selectedSizeLive.value}")
        updateSelectedSizeText()
    }

    /**
     * Appends one share entry per existing, non-empty file to selectedFileList, tagged with its
     * folder and file index, and adds each existing file's size to transferredSize.
     */
    @JvmStatic fun buildSelectedFiles( folderList: ArrayList<FoldersData>, item: CategoryData) {
        for ((index, it) in folderList.withIndex()) {
            it.fileDataList?.forEachIndexed { index, targetFile ->

            }
        }
        for ((index, folderData) in folderList.withIndex()) {

            val it = folderData
            // A folder with a null fileDataList throws here.
            for (j in folderData.fileDataList!!.indices) {
                val file = File(it.fileDataList!![j]!!.filePath)
                val selectedData = com.evdadex.share.models.FileData()
                selectedData.filePath = it.fileDataList!![j]!!.filePath
                selectedData.folderName = folderData.folderName
                selectedData.categoryData = item.categoryName
                // Positions record where the file sits, for example the third file of the second
                // folder gives file 2, folder 1.
                selectedData.selectedFilePosition = j
                selectedData.selectedFolderPosition = index
                selectedData.filePath = it.fileDataList!![j]!!.filePath
                selectedData.fileName = file.name
                // Missing files are skipped entirely and add nothing to transferredSize.
                if (file.exists()) {
                    selectedData.isCanceled = false
                    selectedData.fileSize = it.fileDataList!![j]!!.totalSize
                    selectedData.transferProgress = 0
                    selectedData.isCompleted = false
                    selectedData.transferTxt = null
                    selectedData.packageName = it.fileDataList!![j]!!.packageName
                    selectedData.mediaType = FileUtils.getMediaType(file)
                    // Added before the size check, so a zero-size file adds 0 and is not queued.
                    transferredSize += selectedData.fileSize

                    if (selectedData.fileSize > 0) {
                        Log.d("FetchData FilePath3", item.categoryName!!)
                        selectedFileList.add(selectedData)
                    }
                }
            }
        }
    }

    /**
     * Reads the current text of both LiveData; if setAvailableSize has not run yet the available
     * side appears as the word null.
     */
    fun updateSelectedSizeText() {
        println("DataaHelper selectedDataSize 111 $selectedSize ${FileUtils.formatFileSize(selectedSize)} ${selectedSizeLive.value}")
        selectedSummaryLive.value = "${selectedSizeLive.value}" + " / " + availableSizeLive.value
    }

    /**
     * Also refreshes the summary so it never shows a stale available size.
     */
    fun setAvailableSize(availableSize: Long) {
        availableSizeLive.value = FileUtils.formatFileSize(availableSize)
        updateSelectedSizeText()
    }

    fun setTimeText(time: String) {
        timeLive.value = time
    }

    /**
     * Clamps negative input to 0 and shows "0 Sec" for it; otherwise divides by 1024 then by 4 and
     * treats the quotient as milliseconds.
     */
    @JvmStatic fun updateElapsedTime(timeSpent: Long) {
        var timeSpent = timeSpent
        if (timeSpent < 0) {
            timeSpent = 0
        }
        if (timeSpent == 0L) {
            StorageHelper.setTimeText("0 Sec")
        } else {
            // For example 1,000,000,000 gives 976,562, then 244,140 ms, so 244 s, shown as "4 Min
            // 4 Sec"; input below 4,096,000 yields under one second and shows "0 Sec".
            val diff = (timeSpent / 1024) / 4
            val seconds = ((diff / 1000) % 60).toInt()
            val minutes = (((diff / 1000) / 60) % 60).toInt()
            val hours = ((diff / 1000) / 3600).toInt()
            // Zero parts are dropped only from the front: 1 hr 0 Min 5 Sec keeps the zero minutes.
            if (hours != 0) {
                StorageHelper.setTimeText("$hours hr $minutes Min $seconds Sec")
            } else if (minutes != 0) {
                StorageHelper.setTimeText("$minutes Min $seconds Sec")
            } else {
                StorageHelper.setTimeText("$seconds Sec")
            }
        }
    }

}
