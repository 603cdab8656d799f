package app.datahelper

import androidx.lifecycle.MutableLiveData
import app.compat.SelectCallback
import background.IoScheduler
import com.applovin.impl.adview.SharedCallbacks
import com.example.transferdatamodel.models.FileData
import common.Failures
import mainthread.Schedulers
import observers.CallbackObserver
import single.SchedulingObserver
import single.SingleTask
import java.util.Objects

object ObservableLauncher {
    var lastUpdateTime: Long = 0
    var lastCheckTime: Long = 0
    var syncing = false
    /**
     * These LiveData start with no value, so observers see null until the first set.
     */
    var importing = MutableLiveData<Boolean>()
    var enabled = MutableLiveData<Boolean>()
    var stateMessage = MutableLiveData<String>()

    /**
     * The task runs on the IO scheduler and its result is delivered on the main thread.
     */
    fun startFetchStream() {
        val stream = SingleTask(CategoryClearTask2)
            .runOn(IoScheduler.DEFAULT)
        val scheduler = Schedulers.main()
        val observer = CallbackObserver(SelectCallback.VARIANT_10)
        Objects.requireNonNull(observer, "observer is null")
        // Unexpected subscription failures surface as a NullPointerException carrying the cause
        try {
            stream.subscribe(SchedulingObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            // Rethrown unchanged so it is not wrapped a second time.
            throw e
        } catch (e: Throwable) {
            // Failures.throwIfFatal rethrows the errors it treats as fatal before any wrapping
            // happens.
            Failures.throwIfFatal(e)
            val failure = NullPointerException("subscribeActual failed")
            // The original failure is kept as the cause so callers can still inspect it.
            failure.initCause(e)
            throw failure
        }
    }

    /**
     * Same subscribe-and-wrap sequence as startFetchStream. The result goes to
     * SharedCallbacks.SELECT_RESULT.
     */
    fun startAppLovinStream(flag: Boolean, label: String?) {
        val stream = SingleTask(CategorySelectTask(flag, label))
            .runOn(IoScheduler.DEFAULT)
        val scheduler = Schedulers.main()
        val observer = CallbackObserver(SharedCallbacks.SELECT_RESULT)
        Objects.requireNonNull(observer, "observer is null")
        try {
            stream.subscribe(SchedulingObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Failures.throwIfFatal(e)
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
        b: Boolean, key: String, data: FileData?
    ) {
        val stream = SingleTask(SelectionUpdateTask(b, key, data, 0))
            .runOn(IoScheduler.DEFAULT)
        val scheduler = Schedulers.main()
        val observer = CallbackObserver(SelectCallback.VARIANT_11)
        Objects.requireNonNull(observer, "observer is null")
        try {
            stream.subscribe(SchedulingObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Failures.throwIfFatal(e)
            val failure = NullPointerException("subscribeActual failed")
            failure.initCause(e)
            throw failure
        }
    }

    /**
     * Same subscribe-and-wrap sequence. The result goes to SharedCallbacks.PAIR_RESULT.
     */
    fun startPairSync(
        animator: Boolean, duration: String?, key: String?
    ) {
        val stream = SingleTask(SelectionTask(animator, duration, key))
            .runOn(IoScheduler.DEFAULT)
        val scheduler = Schedulers.main()
        val observer = CallbackObserver(SharedCallbacks.PAIR_RESULT)
        Objects.requireNonNull(observer, "observer is null")
        try {
            stream.subscribe(SchedulingObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Failures.throwIfFatal(e)
            val failure = NullPointerException("subscribeActual failed")
            failure.initCause(e)
            throw failure
        }
    }
}
