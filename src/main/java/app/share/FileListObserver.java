/*
 * Copies a live-data file list into the activity's selectedFiles each time it changes. An empty
 * list shows a file-not-found dialog whose buttons both exit the activity. Otherwise the list's
 * string length is logged and the first file's estimate is read.
 */
package app.share;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceiverShareActivity;

import app.filebrowser.DeviceUtils;

import java.util.Collection;

public final class FileListObserver implements Observer {
    public final ReceiverShareActivity receiverActivity;
    public final androidx.lifecycle.MutableLiveData liveData;

    public FileListObserver(ReceiverShareActivity receiverActivity, androidx.lifecycle.MutableLiveData liveData) {
        this.receiverActivity = receiverActivity;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(Object data) {
        // Replace the activity's list with the current value of the live data
        receiverActivity.selectedFiles.clear();
        // The current liveData value is read rather than the data argument. addAll needs a
        // non-null collection, so the live data must hold a value when this fires.
        receiverActivity.selectedFiles.addAll((Collection) liveData.getValue());
        if (receiverActivity.selectedFiles.size() == 0) {
            receiverActivity.showErrorDialogById(R.string.file_not_exist, R.string.retry, new ReceiverExitListener(receiverActivity));
        } else {
            Log.e("SendingThread", String.valueOf(DeviceUtils.listToString(receiverActivity.selectedFiles).length()));
            receiverActivity.selectedFiles.get(0).getEstimateTime();
        }
    }
}
