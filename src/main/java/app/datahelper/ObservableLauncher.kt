package app.datahelper

import androidx.lifecycle.MutableLiveData
import app.compat.SelectCallback
import com.example.transferdatamodel.models.FileData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Objects

object ObservableLauncher {
    @JvmField var lastUpdateTime: Long = 0
    @JvmField var lastCheckTime: Long = 0
    var syncing = false
    /**
     * These LiveData start with no value, so observers see null until the first set.
     */
    var importing = MutableLiveData<Boolean>()
    @JvmField var enabled = MutableLiveData<Boolean>()
    @JvmField var stateMessage = MutableLiveData<String>()
    /** The dashboard's selection label as shown, e.g. "0  Items |  0 Bytes". */
    @JvmField var selectionText = MutableLiveData<String>()
    /** The same LiveData as enabled, under the name the selection callbacks use. */
    @JvmField val selectionUpdated = enabled
    /** Set to true when the dashboard closes a ViewAllFragment that changed the selection. */
    @JvmField var viewAllRefresh = MutableLiveData<Boolean>()
    /** Set in MainActivity.onResume once storage permission is held and the scan has started. */
    @JvmField var mediaLoaded = false

    /**
     * The task runs on the IO scheduler and its result is delivered on the main thread.
     */
    fun startClearSelection() {
        val stream = Single.fromCallable(CategoryClearTask2.INSTANCE)
            .subscribeOn(Schedulers.io())
        val scheduler = AndroidSchedulers.mainThread()
        val observer = SelectCallback.VARIANT_10
        Objects.requireNonNull(observer, "observer is null")
        // Unexpected subscription failures surface as a NullPointerException carrying the cause
        try {
            stream.observeOn(scheduler).subscribe(observer)
        } catch (e: NullPointerException) {
            // Rethrown unchanged so it is not wrapped a second time.
            throw e
        } catch (e: Throwable) {
            // Exceptions.throwIfFatal rethrows the errors it treats as fatal before any wrapping
            // happens.
            Exceptions.throwIfFatal(e)
            val failure = NullPointerException("subscribeActual failed")
            // The original failure is kept as the cause so callers can still inspect it.
            failure.initCause(e)
            throw failure
        }
    }

    /**
     * Same subscribe-and-wrap sequence as startClearSelection. The result goes to
     * SelectCallback.VARIANT_12, which logs the new total.
     */
    @JvmStatic fun startCategorySelection(selected: Boolean, key: String?) {
        val stream = Single.fromCallable(CategorySelectTask(selected, key))
            .subscribeOn(Schedulers.io())
        val scheduler = AndroidSchedulers.mainThread()
        val observer = SelectCallback.VARIANT_12
        Objects.requireNonNull(observer, "observer is null")
        try {
            stream.observeOn(scheduler).subscribe(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            val failure = NullPointerException("subscribeActual failed")
            failure.initCause(e)
            throw failure
        }
    }

    /**
     * Same subscribe-and-wrap sequence. The task is created with a fixed trailing argument of 0
     * and reports to VARIANT_11.
     */
    fun startFileUpdate(
        selected: Boolean, key: String, item: FileData?
    ) {
        val stream = Single.fromCallable(SelectionUpdateTask(selected, key, item, 0))
            .subscribeOn(Schedulers.io())
        val scheduler = AndroidSchedulers.mainThread()
        val observer = SelectCallback.VARIANT_11
        Objects.requireNonNull(observer, "observer is null")
        try {
            stream.observeOn(scheduler).subscribe(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            val failure = NullPointerException("subscribeActual failed")
            failure.initCause(e)
            throw failure
        }
    }

    /**
     * Same subscribe-and-wrap sequence. The result goes to SelectCallback.VARIANT_12.
     */
    fun startFolderSelection(
        selected: Boolean, key: String?, folderName: String?
    ) {
        val stream = Single.fromCallable(SelectionTask(selected, key, folderName))
            .subscribeOn(Schedulers.io())
        val scheduler = AndroidSchedulers.mainThread()
        val observer = SelectCallback.VARIANT_12
        Objects.requireNonNull(observer, "observer is null")
        try {
            stream.observeOn(scheduler).subscribe(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            val failure = NullPointerException("subscribeActual failed")
            failure.initCause(e)
            throw failure
        }
    }
}
