package sending

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.datahelper.StorageHelper
import app.transfer.TransferViewModel

/**
 * What the send screen shows: the running transfer's progress (TransferViewModel, fed by the
 * sender and receiver services) and whether anything is selected to share.
 */
class SendViewModel : ViewModel() {
    val totalProgress get() = TransferViewModel.instance.totalProgress
    val totalProgressText get() = TransferViewModel.instance.totalProgressText
    val transferState = MutableLiveData<Boolean>()
    var isSharableItemsSelected = false

    fun attach(activity: AppCompatActivity) {
        TransferViewModel.appContext = activity
        TransferViewModel.instance.transferState = transferState
        StorageHelper.selectedSizeLive.observe(activity) { isSharableItemsSelected = StorageHelper.selectedSize > 0 }
    }
}
