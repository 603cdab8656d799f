/*
 * Passes a received bundle to the shared TransferViewModel, choosing the call by mode. Mode 0
 * calls sendNextFile with the sender service, and any other value calls onFileCompleted. Both
 * paths first point the model's static appContext at the activity.
 */
package app.share;

import android.os.Bundle;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.transfer.TransferViewModel;

public final class ReceiverStartTask implements Runnable {
    public final ReceiverShareActivity activity;
    public final Bundle extras;
    public final int mode;


    public ReceiverStartTask(ReceiverShareActivity activity, Bundle extras, int mode) {

        this.mode = mode;
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // appContext is static, so whichever task runs last decides which activity it
                // refers to.
                TransferViewModel.appContext = activity;
                TransferViewModel.instance.sendNextFile(extras, activity.senderService, activity, activity.deviceName, activity.devicePicture, true);
                break;
            default:

                ReceiverShareActivity activity = this.activity;
                Bundle extras = this.extras;

                TransferViewModel.appContext = activity;
                TransferViewModel.instance.onFileCompleted(extras, activity, activity.deviceName, activity.devicePicture, false);

                break;
        }

    }
}
