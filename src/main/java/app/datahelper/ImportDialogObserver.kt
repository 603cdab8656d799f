/*
 * Rx observer that pushes each emitted file list into the shared TransferViewModel instance,
 * together with StorageHelper.folderMap. When the stream ends, it dismisses the progress dialog
 * and tells the callback whether folderMap holds any entries. onError and onComplete report in the
 * same way, so a failed stream still reports true when folderMap is non-empty.
 */
package app.datahelper

import android.app.ProgressDialog
import android.content.Context
import app.transfer.TransferViewModel
import app.transfer.callbacks.DeviceSwitchCallback
import com.evdadex.share.models.FileData
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observer

class ImportDialogObserver(
    private val progressDialog: ProgressDialog?,
    private val callback: DeviceSwitchCallback,
    private val context: Context
) : Observer<Any> {
    private val sharingFlag = false
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: Any) {
        // A null emission becomes an empty list, while a value that is not an ArrayList makes the
        // cast throw.
        var newList = t as ArrayList<FileData>? ?: ArrayList<FileData>()
        if (newList.size > 0) {
            // Only the first entry is changed, and it always receives false from sharingFlag.
            newList[0].sharingType = sharingFlag
        }
        TransferViewModel.appContext = context
        TransferViewModel.instance
            .setFileDataList(newList)
        TransferViewModel.appContext = context
        TransferViewModel.instance.setCategoryMap(StorageHelper.folderMap)
    }

    override fun onError(e: Throwable) {
        if (StorageHelper.folderMap.isNullOrEmpty()) {
            callback.onFilesFetched(false)
        } else {
            callback.onFilesFetched(true)
        }
        progressDialog?.dismiss()
    }

    override fun onComplete() {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (StorageHelper.folderMap.isNullOrEmpty()) {
            callback.onFilesFetched(false)
        } else {
            callback.onFilesFetched(true)
        }
    }
}
