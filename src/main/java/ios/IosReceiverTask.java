package ios;

import android.os.Bundle;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.transfer.TransferViewModel;

/**
 * Receiving from an iPhone: a stored file (or the list) is booked as done; the stored path
 * replaces the sender's one.
 */
public final class IosReceiverTask implements Runnable {
    public final ReceiverShareActivity activity;
    public final Bundle data;
    public final int mode;

    public IosReceiverTask(ReceiverShareActivity activity, Bundle data, int mode) {
        this.activity = activity;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void run() {
        TransferViewModel.appContext = activity;
        TransferViewModel.instance.onFileCompleted(data, activity, activity.deviceName, activity.devicePlatform, true);
    }
}
