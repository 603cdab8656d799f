/*
 * Restores a paused send once its stored data has loaded. The category map and the file list go
 * into the shared TransferViewModel, and the sender screen's own list is filled from the same
 * data.
 */
package pause;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.evdadex.share.models.PauseData;

import app.filebrowser.PauseDataListener;
import app.transfer.TransferViewModel;

/**
 * Resuming a paused send: puts the stored categories and files back as the sender screen's list.
 */
public final class PauseLoadCallback implements PauseDataListener {
    public final SenderDeviceActivity activity;

    public PauseLoadCallback(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPauseDataLoaded(PauseData pauseData) {
        TransferViewModel.appContext = activity;
        TransferViewModel.instance.setCategoryMap(pauseData.getTransferMap());
        // Cleared first, so a repeated load replaces the list instead of appending to it.
        activity.fileList.clear();
        // A null or empty list shows the not-found state, and the view model is still handed the
        // now-empty list.
        if (pauseData.getFileList() == null || pauseData.getFileList().isEmpty()) {
            activity.showFileNotFound();
        } else {
            activity.fileList.addAll(pauseData.getFileList());
        }
        TransferViewModel.instance.setFileDataList(activity.fileList);
    }
}
