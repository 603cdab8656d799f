/*
 * Gathers the phone's images, videos, audio, documents, other and hidden files, plus an SMS
 * export, into CategoryData trees (category, then FoldersData, then FileData) and reports their
 * sizes and an estimated time to StorageHelper. fetchAllData rebuilds an ordered map of empty
 * placeholder categories, queries MediaStore for images and videos and queues one scan per bucket,
 * then starts the audio, document, other and hidden scans. Finished audio, document and SMS
 * categories reach addCategoryData through small observers, which replace the placeholder and add
 * to a running byte total. finishFetch turns that total into a time text and, once its six
 * in-progress flags are clear, lets fetchAllData run again. All state sits in one shared object,
 * and per-category flags stop a scan from being started twice while it runs.
 */
package app.datahelper

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import app.compat.SelectCallback
import app.filebrowser.DeviceUtils
import app.filebrowser.MediaProjections
import app.filebrowser.mimeTypes
import com.example.transferdatamodel.models.BaseDataModel
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.FoldersData
import com.example.transferdatamodel.models.STATUS
import com.google.gson.Gson
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.SMS
import com.evdadex.share.util.FileUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import kotlin.jvm.internal.Ref

object MediaCollector {

    /**
     * Sum of totalSize over every category passed to addCategoryData since fetchAllData last
     * zeroed it; finishFetch derives the time text from it.
     */
    private var totalBytes = 0L
    /**
     * Scratch value for finishFetch: computed on entry from totalBytes and zeroed on exit, so it
     * carries nothing between calls.
     */
    private var estimatedSeconds = 0L

  /**
   * Called after each category reports, by the observers' onComplete and by the empty image and
   * video paths. It recomputes the estimate from the whole running total rather than from the
   * latest category, so repeated calls just refresh the text as categories arrive.
   */
  fun finishFetch() {

        // Integer division throughout: a totalBytes of 614,400,000 gives 614,400,000 / 1024 =
        // 600,000, then / 4 = 150,000; any total below 4096 bytes gives 0 and takes the first
        // branch.
        estimatedSeconds = totalBytes / 1024 / 4

        // Zero gets a fixed text and skips the hour, minute and second split below.
        if (estimatedSeconds == 0L) {
            StorageHelper.setTimeText("0 Sec")
            StorageHelper.setAvailableSize(totalBytes)
            StorageHelper.setDataList(categories, 0L)
        } else {
            val total = estimatedSeconds
            // The split treats the value as thousandths: 150,000 / 1000 = 150, so seconds = 150 %
            // 60 = 30, minutes = 150 / 60 % 60 = 2 and hour = 0.
            val seconds = ((total / 1000) % 60).toInt()
            val minutes = ((total / 1000 / 60) % 60).toInt()
            val hour = ((total / 1000 / 60 / 60)).toInt()
            "Estimate Time $total / $seconds / $minutes / $hour ".log()

            // Larger units appear only when non-zero: 150,000 yields "2 Min 30 Sec", while any
            // value from 1 to 999 falls to the last branch and yields "0 Sec".
            StorageHelper.setTimeText(when {
                hour != 0 -> "$hour hr $minutes Min $seconds Sec"
                minutes != 0 -> "$minutes Min $seconds Sec"
                else -> "$seconds Sec"
            })
        }

      // Runs after either branch, so the available size and the category list are pushed on every
      // call.
      StorageHelper.setAvailableSize(totalBytes)
      StorageHelper.setDataList(categories, 0L)
      estimatedSeconds = 0L
      // Once every scan started by fetchAllData has reported, a later visit scans again.
      if (!imagesFetching && !videosFetching && !audioFetching && !documentsFetching && !otherFetching && !hiddenLoading) {
          fetchingAll = false
      }
    }

    /**
     * Guard for fetchAllData: set when a round starts, and cleared by resetFlags or by finishFetch
     * once the six flags it checks are all false.
     */
    var fetchingAll = false

    /**
     * Set when the image or video query starts; the paths in this file clear them when the query
     * returns no cursor or no rows, or when a bucket scan fails.
     */
    @JvmField var imagesFetching = false
    @JvmField var videosFetching = false

    /**
     * For audio, documents and SMS, the *Fetching flag makes a second call to the fetch method
     * return at once while a scan runs. The matching *Done flag is set when its observer ends, by
     * completion or error, and resetFlags clears the *Done flags.
     */
    var audioFetching = false
    var audioDone = false

    @JvmField var appsFetching = false
    @JvmField var appsDone = false

    var documentsFetching = false
    var documentsDone = false

    var smsFetching = false
    var smsDone = false

    @JvmField var contactsFetching = false
    @JvmField var contactsDone = false

    /**
     * In this file only the calendar and call-log observers change these pairs, following the same
     * end-of-scan pattern.
     */
    var calendarFetching = false
    var calendarDone = false

    var callLogsFetching = false
    var callLogsDone = false

    /**
     * Aliases, not separate storage: hiddenFetching reads and writes hiddenLoading, and hiddenDone
     * reads and writes otherLoading, so setting one name changes the other.
     */
    var hiddenFetching: Boolean get() = hiddenLoading; set(value) { hiddenLoading = value }
    var hiddenDone: Boolean get() = otherLoading; set(value) { otherLoading = value }

    /**
     * otherFetching guards fetchOther; its error path clears it so that the next call can start
     * again.
     */
    @JvmField var otherFetching = false
    @JvmField var otherDone = false
    /**
     * hiddenLoading guards fetchHidden and is one of the flags finishFetch checks before clearing
     * fetchingAll.
     */
    @JvmField var hiddenLoading = false
    @JvmField var otherLoading = false

    /**
     * Created once, from the first context that reaches fetchAllData, and kept for later rounds.
     */
    @JvmField var mediaObserver: StorageSizePrefs? = null

    /**
     * Clears fetchingAll, the *Done flags and the displayed sizes, but not the *Fetching flags or
     * the categories map, so a scan still running stays guarded and its result can still arrive.
     * Because hiddenDone aliases otherLoading, the lines writing those two touch the same field.
     */
    fun resetFlags() {
        fetchingAll = false
        audioDone = false
        appsDone = false
        documentsDone = false
        contactsDone = false
        calendarDone = false
        otherDone = false
        hiddenDone = false
        smsDone = false
        callLogsDone = false
        otherLoading = false

        // In this file only addCategoryData raises selectedSize, and only here is it set back to
        // zero; fetchAllData zeroes totalBytes but leaves selectedSize as it is.
        StorageHelper.selectedSize =(0)
        StorageHelper.setAvailableSize(0)
    }

    @JvmField var switchFolder =
        File(Environment.getExternalStorageDirectory().toString() + "/Phone Switch")

    /**
     * Keyed by category name. LinkedHashMap keeps first-insertion order, so the placeholders added
     * in fetchAllData fix the display order, and a later put with the same key replaces the value
     * without moving it. The same map object is handed to StorageHelper.setDataList on each
     * refresh.
     */
    @JvmField val categories = LinkedHashMap<String, CategoryData>()
     /**
      * Holds the share-module FileData type, which differs from the imported transfer-model
      * FileData; fetchAllData empties it at the start of each round.
      */
     val selectedFiles = ArrayList<com.evdadex.share.models.FileData>()

    /**
     * Walks directoryName depth-first. Inside a visible directory only hidden files are added and
     * visible subdirectories are walked the same way; a hidden directory goes to scanFolder, which
     * adds everything beneath it. Example: /a/.cache/x.jpg is added through scanFolder,
     * /a/.nomedia is added as a hidden file, and /a/b/c.jpg is not added. When listFiles returns
     * null, as for an unreadable path, that directory is skipped.
     */
    fun scanDirectory(directoryName: String, boolean: CategoryData) {
        File(directoryName).listFiles()?.let {
            if (it.isNotEmpty()) {
                it.forEach { file ->
                    if (file.isDirectory) {
                        if (file.isHidden) {
                            scanFolder(boolean, file.path, FoldersData())
                        } else {
                            scanDirectory(file.absolutePath, boolean)
                        }
                    } else {
                        if (file.isHidden) addFileToCategory(file, boolean)
                    }
                }
            }
        }
    }

    /**
     * Adds every file under directoryName, hidden or not and at any depth, each routed by
     * addFileToCategory into the category's per-type folder.
     */
    private fun scanFolder(boolean: CategoryData, directoryName: String, fold: FoldersData) {
        val fileList = File(directoryName).listFiles()

        fileList?.let {
            if (it.isNotEmpty()) {
                it.forEach { file ->
                    if (file.isDirectory) {
                        scanFolder(boolean, file.absolutePath, fold)
                    } else {
                        addFileToCategory(file, boolean)
                    }
                }
            }
        }
    }

    /**
     * Overwrites any existing entry of that name with a fresh CategoryData that holds only the
     * name.
     */
    fun addCategory(name: String) {
        categories[name] = CategoryData().apply { categoryName = name }
    }

    /**
     * Starts one collection round; a null context or a round already in progress returns at once.
     * The map is rebuilt with empty placeholders and shown before any query runs. Images and
     * videos are then queried here, on the calling thread, and split into per-bucket scans; audio
     * and documents are queried inside their own methods, while other and hidden files are scanned
     * on the io scheduler.
     */
    fun fetchAllData(context: Context?) {
        "fetchAllData called $fetchingAll".log()
        context ?: return
        if (fetchingAll) return
        fetchingAll = true
        selectedFiles.clear()
        categories.clear()
        addCategory("Images")
        addCategory("Videos")
        addCategory("Documents")
        addCategory("Audio")
        addCategory("Apps")
        addCategory("SMS")
        addCategory("Contacts")
        addCategory("Calendar")
        addCategory("Call Logs")
        addCategory("Others")
        addCategory("Hidden")
        // Publishing the placeholders first lets the list show all eleven names while the scans
        // run; each is replaced when addCategoryData stores a category under the same key.
        StorageHelper.setDataList(categories, 0L)
        // Zeroed after the map reset so that the time estimate covers only this round's
        // categories.
        totalBytes = 0
        if (mediaObserver == null) mediaObserver = StorageSizePrefs(context)

        "observerFetchImages called $imagesFetching".log()
        // Skipped while an earlier image scan is still flagged as running, even though the map was
        // just rebuilt.
        if (!imagesFetching) {
            imagesFetching = true
            var folderProcessed = 0
            var folderFinished = 0
            // Shared by every bucket callback of this image round: folderRequested counts the
            // buckets queued, and both counters are passed to FileThreadCompletionTask. IntRef
            // gives the lambdas one mutable int to share.
            val folderScanned = Ref.IntRef()
            val folderRequested = Ref.IntRef()
            // Built fresh for each round and shared by all bucket scans and by the supplier below.
            val categoryData = CategoryData().apply {
                categoryName = context.getString(R.string.images)
                sharingStatus = STATUS.Send
            }
            val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val outPutColumns = arrayOf(
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA
            )
            // Rows come newest-modified first and only when they have a bucket id; the bucket id,
            // display name and file path are all that the loop reads.
            val cursor = context.contentResolver?.query(
                images,
                outPutColumns,
                MediaStore.Images.Media.BUCKET_ID + " IS NOT NULL",
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC",
                null
            )
            cursor?.let {
                // Despite its name, this maps bucket id to folder name and only serves to spot the
                // first row of each bucket. With rows (b1, a.jpg), (b1, b.jpg), (b2, c.jpg), two
                // folders are created and two scans queued, and each folderPath is the parent of
                // that bucket's newest file.
                var dateAddedMap: HashMap<String, String>? = LinkedHashMap()
                // An empty result publishes the empty category and refreshes the estimate at once;
                // the while loop then does nothing.
                if (it.count == 0) {
                    imagesFetching = false
                    addCategoryData(categoryData)
                    finishFetch()
                }
                while (it.moveToNext()) {
                    val bucketId = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                    // A bucket with no display name is labelled "root/".
                    val folderName = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) ?: "root/"
                    val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    if (dateAddedMap?.get(bucketId) == null) {
                        dateAddedMap?.put(bucketId, folderName)
                        val folderData = FoldersData().apply {
                            this.folderName = folderName
                            this.folderPath = File(path).parent
                        }
                        // folderProcessed and folderFinished only feed the log line;
                        // folderFinished counts the buckets whose scan found files.
                        folderProcessed++
                        folderRequested.element++
                        Completable.fromAction(
                            MediaScanTask(context, bucketId, folderData, categoryData, 0)
                        ).doOnError(
                                { imagesFetching = false }
                            ).subscribeOn(AndroidSchedulers.mainThread()
                        ).observeOn(
                            AndroidSchedulers.mainThread()
                        ).subscribe {
                            // Runs on the main thread after this bucket's MediaScanTask completes,
                            // since both subscribeOn and observeOn use the main-thread scheduler.
                            val folders = folderData
                            folders.let {
                                // A bucket with files marks the whole image category selected and
                                // copies its current totals into the selection, so the selection
                                // follows the totals after every non-empty bucket; an empty bucket
                                // leaves them as they were.
                                if (!it.fileDataList.isNullOrEmpty()) {
                                    folderFinished++
                                    categoryData.selectedSize = categoryData.totalSize
                                    categoryData.selectedItems = categoryData.totalItems
                                    categoryData.selection = true
                                    "Fetch Images Folders $folderProcessed $folderFinished".log()
                                }
                            }
                            // MediaScanTask has already added the folder and its totals to the
                            // category; the last bucket to finish hands the category on.
                            FileThreadCompletionTask(Ref.ObjectRef<Any>(), folderScanned, folderRequested, categoryData).run()
                        }
                    }
                }
            }
            // The queued scans hold the bucket id and FoldersData read from the rows, not the
            // cursor, so the cursor can be closed once the loop ends.
            cursor?.close()
            // With no cursor nothing was queued, so the flag is cleared here; no image category is
            // published on this path.
            if (cursor == null) imagesFetching = false

            // Passes the same category with type 0 to CategoryDataSupplier on the io scheduler;
            // the observer ignores the result and any error and only logs completion.
            Observable.fromCallable(CategoryDataSupplier(categoryData, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {

                    override fun onNext(t: Any) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                        "Images Fetch Completed".log()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        }

        if (mediaObserver == null) mediaObserver = StorageSizePrefs(context)
        // Same flow as images, with its own counters and category, scan type 1, and
        // ResponseCountTask in place of FileThreadCompletionTask.
        if (!videosFetching) {

            videosFetching = true
            var folderProcessed = 0
            var folderFinished = 0
            val folderScanned = Ref.IntRef()
            val folderRequested = Ref.IntRef()
            val categoryBoolean = CategoryData().apply {
                categoryName = context.getString(R.string.videos)
                sharingStatus = STATUS.Send
            }
            val outPutColumns = arrayOf(
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
            )
            val cursor = context.contentResolver?.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                outPutColumns,
                MediaStore.Video.Media.BUCKET_ID + " IS NOT NULL",
                null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC",
                null
            )
            cursor?.let {
                if (it.count == 0) {
                    videosFetching = false
                    addCategoryData(categoryBoolean)
                    finishFetch()
                }
                // Maps bucket id to display name and is used only to queue one scan per bucket.
                val dateAddedMap = mutableMapOf<String, String>()
                while (it.moveToNext()) {
                    val bucketId =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID))
                    val folderName =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
                    val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    "BUCKET_ID 00 $bucketId BUCKET_DISPLAY_NAME $folderName ".log()
                    val displayName = folderName ?: "root/"
                    if (dateAddedMap[bucketId] == null) {
                        dateAddedMap[bucketId] = displayName
                        val folderData = FoldersData().apply {
                            this.folderName = displayName
                            this.folderPath = File(path).parent
                        }
                        folderProcessed++
                        folderRequested.element++
                        Completable.fromAction(
                            MediaScanTask(context, bucketId, folderData, categoryBoolean, 1)
                        ).doOnError(
                                { videosFetching = false }
                            ).subscribeOn(AndroidSchedulers.mainThread()
                        ).observeOn(
                            AndroidSchedulers.mainThread()
                        ).subscribe {
                            val folders = folderData
                            folders.let {
                                if (!it.fileDataList.isNullOrEmpty()) {
                                    // Unlike the image branch, only selectedSize and selection are
                                    // set here.
                                    folderFinished++
                                    categoryBoolean.selectedSize = categoryBoolean.totalSize
                                    categoryBoolean.selection = true
                                    "Fetch Videos Folders $folderProcessed $folderFinished".log()
                                }
                            }
                            // Receives the same shared counters for every video bucket of the
                            // round.
                            ResponseCountTask(folderScanned, folderRequested, categoryBoolean).run()
                        }
                    }
                }
            }
            cursor?.close()
            if (cursor == null) videosFetching = false
            // Type 1 matches the video scans; the result is ignored, as for images.
            Observable.fromCallable(CategoryDataSupplier(categoryBoolean, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                        "Videos Fetch Completed".log()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {

                    }
                })
        }

        // Audio and documents run their queries synchronously on this thread before returning,
        // while other and hidden only schedule work. fetchSms is not called here, so the SMS,
        // Apps, Contacts, Calendar and Call Logs entries keep their placeholders until
        // addCategoryData stores categories under those keys.
        fetchAudio(context)
        fetchDocuments(context)
        fetchOther(context)
        fetchHidden(context)
    }

    /**
     * Receives the audio category from fetchAudio's fromCallable chain on the main thread;
     * fromCallable emits one item and completes, or errors without emitting.
     */
    class AudioObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        /**
         * Stores the category and adds its size to the running totals.
         */
        override fun onNext(t: Any) {
            val folder = t as CategoryData?
            "FetchAudio onNext ".plus(System.currentTimeMillis()).log()
            addCategoryData(folder)
        }

        /**
         * The error path clears the running flag and marks audio done but does not call
         * finishFetch, so the estimate and the list are not refreshed for this category.
         */
        override fun onError(e: Throwable) {
            "FetchAudio onError ".plus(System.currentTimeMillis()).log()
            e?.message
            audioFetching = false
            audioDone = true
        }

        override fun onComplete() {
            audioFetching = false
            audioDone = true
            finishFetch()
        }
    }

    /**
     * Same end-of-scan handling as AudioObserver, applied to the category built by fetchDocuments.
     */
    class DocumentObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {
            val folder = t as CategoryData?
            addCategoryData(folder)
        }

        override fun onError(e: Throwable) {
            e?.message
            documentsFetching = false
            documentsDone = true
        }

        override fun onComplete() {
            documentsFetching = false
            documentsDone = true
            finishFetch()
        }
    }

    /**
     * Same handling for fetchSms's category; fetchSms's own IOException path sets the same two
     * flags without reaching this observer.
     */
    class SmsObserver() : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {
            val folder = t as CategoryData?
            addCategoryData(folder)
        }

        override fun onError(e: Throwable) {
            e?.message
            smsFetching = false
            smsDone = true
        }

        override fun onComplete() {
            smsFetching = false
            smsDone = true
            finishFetch()
        }
    }

    /**
     * Same contract as AudioObserver, for the calendar export.
     */
    class CalendarObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {
            addCategoryData(t as CategoryData?)
        }

        override fun onError(e: Throwable) {
            calendarFetching = false
            calendarDone = true
        }

        override fun onComplete() {
            calendarFetching = false
            calendarDone = true
            finishFetch()
        }
    }

    /**
     * Same contract as AudioObserver, for the call-log export.
     */
    class CallLogsObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {
            addCategoryData(t as CategoryData?)
        }

        override fun onError(e: Throwable) {
            callLogsFetching = false
            callLogsDone = true
        }

        override fun onComplete() {
            callLogsFetching = false
            callLogsDone = true
            finishFetch()
        }
    }

    /**
     * Builds the audio category on the calling thread in two passes: one query lists album names,
     * then one query per album fetches its tracks, so tracks that share an album name across
     * different directories land in one folder. Only the finished category goes to the io
     * scheduler and then to AudioObserver. Returns at once while audioFetching is set.
     */
    fun fetchAudio(mContext: Context) {

        if (audioFetching) return
        audioFetching = true

        "FetchAudio start ".plus(System.currentTimeMillis()).log()

        val categoryData = CategoryData().apply {
            categoryName = mContext.getString(R.string.audio)
        }

        // All columns are requested, though only ALBUM is read; rows come newest-added first.
        val videosCursor: Cursor? = mContext.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            MediaStore.Audio.Media.ALBUM + " IS NOT NULL",
            null,
            MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )
        val foldersDataList = ArrayList<FoldersData>()
        if (videosCursor != null) {
            while (videosCursor.moveToNext()) {
                var fold = FoldersData()
                fold.folderName =
                    videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
                fold.canceled = false
                fold.completed = false
                fold.currentProgress = 0
                fold.selection = true
                // contains relies on FoldersData's equality to recognise an album already listed.
                if (!foldersDataList.contains(fold)) foldersDataList.add(fold)
            }
        }
        videosCursor?.close()
        var count = 0
        var audioFileSize = 0L
        foldersDataList.forEachIndexed { index, folder ->
            val dataList = ArrayList<FileData>()
            var mFolderSize = 0L
            // Per-album query, with the album name as the single argument for ALBUM=?.
            val audioCursor: Cursor? = mContext.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaProjections.AUDIO_PROJECTION,
                "${MediaStore.Audio.Media.ALBUM}=? ",
                arrayOf(folder.folderName),
                MediaStore.Audio.Media.DATE_ADDED + " DESC"
            )
            audioCursor?.let {
                while (it.moveToNext()) {
                    val data = FileData()
                    data.fileName =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))
                    data.filePath =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                    data.fileMimeType =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE))
                    data.totalSize = it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))
                    data.canceled = false
                    data.completed = false
                    data.currentProgress =0
                    data.totalItems = 1
                    data.selectedItems = 1
                    data.fileDuration = FileUtils.getFileDuration(data.filePath)
                    data.totalSizeTxt = FileUtils.formatFileSize(data.totalSize)
                    data.selection = true
                    data.categoryName = categoryData.categoryName
                    // Rows without a positive size are left out of the list; zero sizes add
                    // nothing to the sums either.
                    if (data.totalSize > 0) dataList.add(data)
                    audioFileSize += data.totalSize
                    mFolderSize += data.totalSize
                }
            }
            audioCursor?.close()
            // count sums the listed tracks across albums and becomes the category's item count:
            // albums with 3 and 2 listed tracks give folders of 3 and 2 and a totalItems of 5.
            count += dataList.size
            folder.fileDataList = dataList
            folder.totalItems = dataList.size.toLong()
            folder.selectedItems = dataList.size.toLong()
            folder.selectedSize = mFolderSize
            folder.totalSize = mFolderSize
            folder.totalSizeTxt = FileUtils.formatFileSize(mFolderSize)
            foldersDataList[index] = folder
        }
        categoryData.folderList = arrayListOf()
        categoryData.folderList?.addAll(foldersDataList)
        categoryData.canceled = false
        categoryData.completed = false
        categoryData.currentProgress = 0
        categoryData.totalItems = count.toLong()
        categoryData.selectedItems = count.toLong()
        categoryData.totalSize = audioFileSize
        categoryData.totalSizeTxt = FileUtils.formatFileSize(audioFileSize)
        categoryData.selection = true
        categoryData.sharingStatus = STATUS.Send
        // Type 2 for the audio category; AudioObserver's onNext then stores whatever the supplier
        // emits.
        Observable.fromCallable(CategoryDataSupplier(categoryData, 2))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AudioObserver())
    }

    /**
     * Same two-pass shape as fetchAudio, run over MediaStore.Files and limited to the six MIME
     * types looked up from the extensions doc, docx, ppt, pptx, pdf and xls. Folders are grouped
     * by bucket display name, and files lacking one are gathered under "root/".
     */
    fun fetchDocuments(mContext: Context) {

        if (documentsFetching) return
        documentsFetching = true

        val categoryData = CategoryData().apply {
            categoryName = mContext.getString(R.string.documents)
            sharingStatus = STATUS.Send
        }

        val cols = arrayOf(
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_TAKEN
        )
        val docMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc")
        val pdfMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        val docxMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx")
        val pptMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt")
        val pptxMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx")
        val xlsMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls")

        // First pass: one row per matching file, used only to collect distinct bucket names, with
        // no sort order.
        val videosCursor: Cursor? = mContext.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            cols,
            MediaStore.Files.FileColumns.MIME_TYPE + " IN (?,?,?,?,?,?)",
            arrayOf(docMime, docxMime, pptMime, pptxMime, pdfMime, xlsMime),
            null
        )
        val foldersDataList = ArrayList<FoldersData>()
        if (videosCursor != null) {
            while (videosCursor.moveToNext()) {
                var fold = FoldersData()
                fold.folderName =
                    videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME))
                // The "root/" label is matched again in the second pass to switch to an IS NULL
                // selection.
                if (fold.folderName == null) fold.folderName = "root/"
                fold.canceled = false
                fold.completed = false
                fold.currentProgress = 0
                fold.selection = true
                if (!foldersDataList.contains(fold)) foldersDataList.add(fold)
            }
        }
        videosCursor?.close()
        var count = 0
        var downloadFileSize = 0L
        foldersDataList.forEachIndexed { index, folder ->
            val dataList = ArrayList<FileData>()
            var mFolderSize = 0L
            // Placeholders and arguments must line up. For folder Download the selection has seven
            // ? and the arguments are Download followed by the six MIME types; for "root/" the
            // name test becomes IS NULL and only the six MIME types are passed.
            val audioCursor: Cursor? = mContext.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                MediaProjections.FILE_PROJECTION,
                if (folder.folderName == "root/") "${MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME} IS NULL AND ${MediaStore.Files.FileColumns.MIME_TYPE} IN (?,?,?,?,?,?)"
                else "${MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME}=? AND ${MediaStore.Files.FileColumns.MIME_TYPE} IN (?,?,?,?,?,?)",
                if (folder.folderName == "root/") arrayOf(docMime, docxMime, pptMime, pptxMime, pdfMime, xlsMime)
                else arrayOf(folder.folderName, docMime, docxMime, pptMime, pptxMime, pdfMime, xlsMime),
                MediaStore.Files.FileColumns.DATE_TAKEN + " DESC"
            )
            audioCursor?.let {
                while (it.moveToNext()) {
                    val data = FileData()
                    data.filePath =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                    // The file name is the last segment of the DATA path.
                    data.fileName = File(data.filePath!!).name
                    data.fileMimeType =
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))
                    data.totalSize = it.getLong(it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE))
                    data.canceled = false
                    data.completed = false
                    data.currentProgress =0
                    data.totalItems = 1
                    data.selectedItems = 1
                    data.totalSizeTxt = FileUtils.formatFileSize(data.totalSize)
                    data.selection = true
                    data.categoryName = categoryData.categoryName
                    if (data.totalSize > 0) dataList.add(data)
                    downloadFileSize += data.totalSize
                    mFolderSize += data.totalSize
                }
            }
            audioCursor?.close()
            count += dataList.size
            folder.fileDataList = dataList
            folder.totalItems = dataList.size.toLong()
            folder.selectedItems = dataList.size.toLong()
            folder.selectedSize = mFolderSize
            folder.totalSize = mFolderSize
            folder.totalSizeTxt = FileUtils.formatFileSize(mFolderSize)
            foldersDataList[index] = folder
        }
        categoryData.folderList = arrayListOf()
        categoryData.folderList?.addAll(foldersDataList)
        categoryData.canceled = false
        categoryData.completed = false
        categoryData.currentProgress = 0
        categoryData.totalItems = count.toLong()
        categoryData.selectedItems = count.toLong()
        categoryData.totalSize = downloadFileSize
        categoryData.totalSizeTxt = FileUtils.formatFileSize(downloadFileSize)
        categoryData.selection = true
        // Type 0, as for images; DocumentObserver stores the emitted category.
        Observable.fromCallable(CategoryDataSupplier(categoryData, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DocumentObserver())
    }


    /**
     * Wraps a list of plain files into one category, with addFileToCategory sorting each file into
     * an Image, Video, Audio, Documents or Other folder; an empty list gives a category with only
     * its name and status set.
     */
    fun buildExternalFileCategory(mContext: Context, files: ArrayList<File>) :CategoryData {

        val categoryData = CategoryData().apply {
            categoryName = mContext.getString(R.string.external_file)
            sharingStatus = STATUS.Send
        }

        if(files.isNotEmpty()) {
            for(file in files){
                addFileToCategory(file,categoryData)
            }
        }
        return categoryData
    }

    /**
     * Appends one file to categoryData under a folder named after its type, creating the folder on
     * first use, and raises the folder and category totals while keeping everything selected. The
     * folder is looked up by name in categoryData.folderList; when folderList is null no folder is
     * found or attached, but the category totals still grow.
     */
    private fun addFileToCategory(file: File, categoryData: CategoryData) {
        val mimeType = file.mimeTypes
        // The first match wins, tested by substring of the MIME type: "application/pdf" and
        // "text/plain" give Documents, "audio/mpeg" gives Audio, and a null or unmatched type
        // gives Other.
        val type = when {
            mimeType?.let { it.contains("image") } == true -> "Image"
            mimeType?.let { it.contains("video") } == true -> "Video"
            mimeType?.let { it.contains("audio") } == true -> "Audio"
            mimeType?.let { it.contains("text") || it.contains("pdf") } == true -> "Documents"
            else -> "Other"
        }
        // Used only as the path of a newly created folder.
        val mainPath = DeviceUtils.rootPath+"/"+type

        var folderData = FoldersData()
        // If several folders share the name, the last one found is used.
        categoryData.folderList?.forEach {
            if(it.folderName == type) folderData = it
        }
        // A FoldersData with no name means no match was found, so the fresh one is named and given
        // the type path.
        if(folderData.folderName == null) {
            folderData.folderName = type
            folderData.folderPath = mainPath
        }
        val fileData = FileData()
        fileData.totalSize = file.length()
        fileData.totalSizeTxt = FileUtils.formatFileSize(fileData.totalSize)
        fileData.filePath = file.path
        fileData.fileName = file.name
        fileData.totalItems = 1
        fileData.selectedItems = 1
        fileData.selection = true
        fileData.categoryName = categoryData.categoryName
        folderData.fileDataList?.add(fileData)

        // The item count is re-read from the list size while the byte size is accumulated: adding
        // a 10,240-byte file to a folder of two files totalling 30,720 bytes gives 3 items and
        // 40,960 bytes.
        folderData.totalItems = folderData.fileDataList?.size?.toLong() ?: 0
        folderData.totalSize += fileData.totalSize
        folderData.totalSizeTxt = FileUtils.formatFileSize(folderData.totalSize)
        folderData.selectedSize = folderData.totalSize
        folderData.selectedItems = folderData.totalItems
        folderData.selection = true

        // A new folder is attached once; an existing one was already updated in place above.
        if (categoryData.folderList?.contains(folderData) == false)
            categoryData.folderList?.add(folderData)

        // Each file adds one item, so categoryData.totalItems counts files across all of its
        // folders.
        categoryData.totalItems += fileData.totalItems
        categoryData.totalSize += fileData.totalSize
        categoryData.totalSizeTxt = FileUtils.formatFileSize(categoryData.totalSize)
        categoryData.selectedSize = categoryData.totalSize
        categoryData.selectedItems = categoryData.totalItems
        categoryData.selection = true
    }

    /**
     * Runs ExternalStorageScanTask with type 1 on the io scheduler, then ProgressUpdateTask on the
     * main thread when it completes, and sends errors to SelectCallback.VARIANT_9. hiddenLoading
     * is set before scheduling, so a second call returns at once.
     */
    fun fetchHidden(mContext: Context) {

        if (hiddenLoading) return
        hiddenLoading = true
        val categoryData = CategoryData().apply {
            categoryName = mContext.getString(R.string.hidden)
            sharingStatus = STATUS.Send
        }
        Completable.fromAction(ExternalStorageScanTask(categoryData, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()
        ).doOnError(
            SelectCallback.VARIANT_9
        ).subscribe(ProgressUpdateTask(categoryData, 1))
    }

    /**
     * Runs FolderLoadTask on the io scheduler and CategoryResetTask on the main thread after it;
     * an error clears otherFetching so that the next call can start a fresh scan.
     */
    fun fetchOther(mContext: Context) {

        if (otherFetching) return
        otherFetching = true

        val categoryData = CategoryData().apply {
            categoryName = mContext.getString(R.string.other)
            sharingStatus = STATUS.Send
        }

        Completable.fromAction(FolderLoadTask(mContext, categoryData)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()
        ).doOnError(
            { otherFetching = false }
        ).subscribe(CategoryResetTask(categoryData))
    }

    /**
     * Exports SMS rows to a new JSON file in switchFolder and publishes a category holding that
     * one file through SmsObserver. Everything up to the final hand-off runs on the calling
     * thread, and the method returns at once while smsFetching is set.
     */
    fun fetchSms(mContext: Context) {

        if (smsFetching) return
        smsFetching = true

        val categoryData = CategoryData().apply {
            categoryName = mContext.getString(R.string.sms)
            sharingStatus = STATUS.Send
        }
        val fileData = FileData()
        var mDataFile: File? = null

        val mSmsList = arrayListOf<SMS>()

        try {
            // Creates the folder on first use; otherwise it deletes every entry whose path
            // contains "Messages", so earlier exports are removed and only the file made below
            // remains.
            if (!switchFolder.isDirectory) {
                switchFolder.mkdirs()
            } else {
                val files = switchFolder.listFiles()
                for (i in files?.indices!!) {
                    if (files[i].path.contains("Messages")) {
                        files[i].delete()
                    }
                }
            }
            // The millisecond timestamp gives each export a distinct name.
            mDataFile = File(
                switchFolder.toString() + File.separator + "Messages" + System.currentTimeMillis() + ".json"
            )

            if (!mDataFile.isFile) {
                mDataFile.createNewFile()
            }
            val phoneUri: Uri = Uri.parse("content://sms/inbox")
            val projection =
                arrayOf("DISTINCT address", "MAX(_id) as _id", "body", "read", "date", "type")
            // UPSIDE_DOWN_CAKE is API 34. From that level on, every inbox row is read with all
            // columns; below it, the projection and grouped selection return one row per address,
            // and SQLite takes that row's other columns from the row holding MAX(_id).
            val cursor: Cursor? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mContext.contentResolver.query(phoneUri, null, null, null, null)
            } else {
                // the selection closes the WHERE clause so that messages are grouped by address
                mContext.contentResolver.query(
                    phoneUri,
                    projection,
                    "address IS NOT NULL) GROUP BY (address",
                    null,
                    null
                )
            }
            val size = cursor!!.count
            cursor.moveToFirst()
            if (cursor.moveToFirst()) {
                Log.d("SmsHelpers", "Hello getAllSmsToFile if 00981")
                // Reads exactly as many rows as the cursor reports, advancing in finally.
                for (i in 0 until size) {
                    val pInfo = SMS()
                    Log.d(
                        "SmsHelpers",
                        "Hello getAllSmsToFile if 0098 status " +
                                cursor.getString(cursor.getColumnIndexOrThrow("type")) + " address " +
                                cursor.getString(cursor.getColumnIndexOrThrow("Address"))
                    )
                    try {
                        pInfo.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                        pInfo.address = cursor.getString(cursor.getColumnIndexOrThrow("address"))
                        pInfo.msg = cursor.getString(cursor.getColumnIndexOrThrow("body"))
                        pInfo.readState = cursor.getString(cursor.getColumnIndexOrThrow("read"))
                        pInfo.time = cursor.getLong(cursor.getColumnIndexOrThrow("date"))
                        pInfo.contactNumber = pInfo.address
                        // type is matched by substring in this order: 1 gives inbox, 2 gives sent
                        // with deliverStatus 0, 3 draft, 4 outbox, 5 failed with deliverStatus 1,
                        // and 6 queued; any other value leaves folderName unset.
                        if (cursor.getString(cursor.getColumnIndexOrThrow("type")).contains("1")) {
                            pInfo.folderName = "inbox"
                        } else if (cursor.getString(cursor.getColumnIndexOrThrow("type")).contains("2")) {
                            pInfo.folderName = "sent"
                            pInfo.deliverStatus = 0
                        } else if (cursor.getString(cursor.getColumnIndexOrThrow("type")).contains("3")) {
                            pInfo.folderName = "draft"
                        } else if (cursor.getString(cursor.getColumnIndexOrThrow("type")).contains("4")) {
                            pInfo.folderName = "outbox"
                        } else if (cursor.getString(cursor.getColumnIndexOrThrow("type")).contains("5")) {
                            pInfo.folderName = "failed"
                            pInfo.deliverStatus = 1
                        } else if (cursor.getString(cursor.getColumnIndexOrThrow("type")).contains("6")) {
                            pInfo.folderName = "queued"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Placed in finally so that a row whose columns fail to read is still
                        // added, with the fields set before the failure, and the cursor still
                        // advances.
                        mSmsList.add(pInfo)
                        cursor.moveToNext()
                    }
                }
            }
            cursor.close()
            // Writes the whole list as one JSON array; use closes the BufferedWriter and, with it,
            // the FileWriter.
            val fw = FileWriter(mDataFile)
            val bw = BufferedWriter(fw)
            bw.use { bw.write(Gson().toJson(mSmsList)) }
        } catch (e: IOException) {
            e.printStackTrace()
            mDataFile = null
            smsFetching = false
            smsDone = true
            return
        }

        // The size of the written JSON file becomes the size of the single item, the folder and
        // the category.
        fileData.totalSize = mDataFile!!.length()
        fileData.totalSizeTxt = FileUtils.formatFileSize(fileData.totalSize)
        fileData.filePath = mDataFile.path
        fileData.fileName = mDataFile.name
        fileData.totalItems = 1
        fileData.selectedItems = 1
        fileData.selection = true
        fileData.categoryName = categoryData.categoryName
        val files = arrayListOf<FileData>().apply {
            add(fileData)
        }

        val smsMessages = FoldersData().apply {
            folderName = mContext.getString(R.string.sms)
            selectedSize = fileData.totalSize
            totalSize = fileData.totalSize
            totalSizeTxt = fileData.totalSizeTxt
            fileDataList = files
            totalItems = files.size.toLong()
            selectedItems = files.size.toLong()
            selection = true
        }

        val messageList = arrayListOf<FoldersData>().apply {
            add(smsMessages)
        }

        categoryData.folderList = arrayListOf()
        categoryData.folderList?.addAll(messageList)
        categoryData.totalSize = fileData.totalSize
        categoryData.totalSizeTxt = fileData.totalSizeTxt
        categoryData.totalItems = files.size.toLong()
        categoryData.selectedItems = files.size.toLong()
        categoryData.selection = true
        // This is the only category built in this file that is marked as import.
        categoryData.import = true
        // Type 2; SmsObserver stores the emitted category and calls finishFetch.
        Observable.fromCallable(CategoryDataSupplier(categoryData, 2))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SmsObserver())
    }


    /**
     * Stores a finished category under its name, replacing a placeholder or an earlier result,
     * clears its loading flag, and adds its totalSize to totalBytes and
     * StorageHelper.selectedSize. A null category, or one without a name, is ignored. Storing the
     * same category twice keeps one map entry but adds its size twice.
     */
    fun addCategoryData(category: CategoryData?) {
        if (category?.categoryName != null) {
            category.loading = false
            categories[category.categoryName!!] = category
            totalBytes += category.totalSize
            StorageHelper.selectedSize =(StorageHelper.selectedSize + category.totalSize)
        }
    }
}

/**
 * Debug-level log under the tag MediaCollector.
 */
private fun String.log() = Log.d("MediaCollector", this)

// The model's flags under the names this file uses.
private var BaseDataModel.canceled: Boolean get() = isCanceled; set(value) { isCanceled = value }
private var BaseDataModel.completed: Boolean get() = isCompleted; set(value) { isCompleted = value }
private var BaseDataModel.selection: Boolean get() = isSelection; set(value) { isSelection = value }
/**
 * Defined only for CategoryData; addCategoryData clears it when a category is stored.
 */
private var CategoryData.loading: Boolean get() = isLoading; set(value) { isLoading = value }
