/*
 * Reacts to a transfer cancel broadcast for the sender screen. When the intent flags a cancel, it
 * notifies the peer through the sender service. If files are queued, it records the cancel in the
 * shared transfer model, using the first item's total size, and then closes the screen.
 */
package app.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdadex.share.activity.SenderDeviceActivity;

import util.AppGlobals;
import app.transfer.TransferViewModel;
import sender.SenderService;

public final class TransferCancelReceiver extends BroadcastReceiver {
    public final SenderDeviceActivity activity;

    public TransferCancelReceiver(SenderDeviceActivity senderActivity) {
        this.activity = senderActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("isCanceled", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "FILE_TRANSFER_CANCELED");
            bundle.putBoolean("SENDER_CANCEL", true);
            // The service may not exist yet, in which case no message is sent to the peer.
            SenderService senderService = this.activity.senderTask;
            if (senderService != null) {
                senderService.sendBundle(bundle);
            }
        }

        if (this.activity.fileList.size() > 0) {
            SenderDeviceActivity activity = this.activity;
            // The shared model's static context must point at this activity before cancelTransfer
            // runs.
            TransferViewModel.appContext = activity;
            TransferViewModel.instance.cancelTransfer(activity, true, activity.selectedDeviceId,
                    this.activity.fileList.get(0).getTotalFileSize(), AppGlobals.platform);
        }

        this.activity.finish();
        this.activity.finish();
    }
}
