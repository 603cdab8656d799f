/*
 * Copies each emitted list into the activity's own fileList in place of its contents, then flags
 * it loaded; a null list leaves fileList empty.
 */
package app.share;

import androidx.lifecycle.Observer;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.evdadex.share.models.FileData;

import java.util.ArrayList;

/**
 * Keeps the sender screen's list equal to the files picked for sending.
 */
public final class SenderFileListObserver implements Observer<ArrayList<FileData>> {
    public final SenderDeviceActivity activity;

    public SenderFileListObserver(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ArrayList<FileData> list) {
        // Same object: clearing it would empty the source too, so this returns before the loaded
        // flag is set.
        if (list == activity.fileList) {
            return;
        }
        activity.fileList.clear();
        if (list != null) {
            activity.fileList.addAll(list);
        }
        activity.isFileListLoaded = true;
    }
}
