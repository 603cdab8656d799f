/*
 * Mirrors ObservableLauncher.stateMessage into statusMessages for as long as the given lifecycle
 * owner lives; attach is an alias for observeStatus.
 */
package app.quadania.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.datahelper.ObservableLauncher
import app.transfer.callbacks.FinishCallback

class TransferStatusModel: ViewModel() {

    var statusMessages: MutableLiveData<String> = MutableLiveData()
    var lifecycleOwner: LifecycleOwner? = null


    /** The screen that is told the receiving platform picked on the send-files screen. */
    private var finishCallback: FinishCallback? = null

    /**
     * Replaces any earlier callback, so only one is kept.
     */
    fun setFinishCallback(callback: FinishCallback) {
        finishCallback = callback
    }

    fun attach(lifecycleOwner: LifecycleOwner) = observeStatus(lifecycleOwner)

    fun observeStatus(lifecycleOwner: LifecycleOwner) {

        this.lifecycleOwner = lifecycleOwner
        // Each call registers another observer, and LiveData removes it when that owner is
        // destroyed.
        ObservableLauncher.stateMessage.observe(lifecycleOwner,Observer{

            statusMessages.value = it;

        })
    }

}
