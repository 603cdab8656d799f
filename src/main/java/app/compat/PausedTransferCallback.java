package app.compat;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceiverShareActivity;
import com.evdadex.share.models.PauseData;

import java.util.Objects;

import app.filebrowser.PauseDataListener;
import app.share.ReceiverExitListener;
import app.transfer.TransferViewModel;

/**
 * Resuming a paused transfer on the receiver screen: the stored category map and file list go
 * back into TransferViewModel, or an error dialog says the files no longer exist.
 */
public final class PausedTransferCallback implements PauseDataListener {
    public final Object target;

    public PausedTransferCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onPauseDataLoaded(PauseData pauseData) {
        ReceiverShareActivity receiverShareActivity = (ReceiverShareActivity) this.target;
        Objects.requireNonNull(receiverShareActivity);
        TransferViewModel.appContext = receiverShareActivity;
        TransferViewModel transferViewModel = TransferViewModel.instance;
        transferViewModel.setCategoryMap(pauseData.getTransferMap());
        // Cleared first so a reload never keeps files from an earlier pause.
        receiverShareActivity.selectedFiles.clear();
        // Null and empty lists both show the error. The file data list is still set afterwards,
        // and is then empty.
        if (pauseData.getFileList() == null || pauseData.getFileList().size() <= 0) {
            receiverShareActivity.showErrorDialogById(R.string.file_not_exist, R.string.retry, new ReceiverExitListener(receiverShareActivity));
        } else {
            // get(0) is only reached here, where the list has at least one entry.
            receiverShareActivity.selectedFiles.addAll(pauseData.getFileList());
            receiverShareActivity.selectedFiles.get(0).getEstimateTime();
        }
        // appContext is set again before the second TransferViewModel call.
        TransferViewModel.appContext = receiverShareActivity;
        transferViewModel.setFileDataList(receiverShareActivity.selectedFiles);
    }
}
