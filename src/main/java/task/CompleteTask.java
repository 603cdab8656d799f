/*
 * Marks one entry of the shared send list as finished when the peer reports it stored. POSITION in
 * the bundle picks the entry, and the observed current file and the send progress are then updated
 * to match.
 */
package task;

import android.os.Bundle;

import com.evdadex.share.activity.ReceiverShareActivity;
import com.evdadex.share.models.FileData;

import java.util.ArrayList;

import app.transfer.TransferViewModel;

/**
 * Sending to an iPhone: the iPhone reports a file as stored, so it is shown as sent.
 */
public final class CompleteTask implements Runnable {
    public final ReceiverShareActivity activity;
    public final Bundle data;
    public final int mode;

    public CompleteTask(ReceiverShareActivity activity, Bundle data, int mode) {
        this.activity = activity;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void run() {
        TransferViewModel.appContext = activity;
        TransferViewModel model = TransferViewModel.instance;
        ArrayList<FileData> list = model.fileDataList;
        // Gives -1 when POSITION is absent, which the range check below rejects.
        int position = data.getInt("POSITION", -1);
        // A null list or an out-of-range index does nothing. An entry already completed is
        // skipped, so a duplicate report does not post the file or its 100% progress twice.
        if (list != null && position >= 0 && position < list.size() && !list.get(position).isCompleted()) {
            FileData fileData = list.get(position);
            fileData.setCompleted(true);
            // postValue may be called from any thread, and observers get the value later on the
            // main thread.
            model.currentFile.postValue(fileData);
            model.updateSendProgress(fileData, 100);
        }
    }
}
