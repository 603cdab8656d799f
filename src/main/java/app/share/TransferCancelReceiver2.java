/*
 * Handles a cancel broadcast for the receiving activity. When isCanceled is true, it sends a
 * FILE_TRANSFER_CANCELED bundle to the peer. If a device name and a non-empty file list are known,
 * it reports the cancel to TransferViewModel with the first file's total size. It always ends by
 * exiting and finishing the activity.
 */
package app.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.transfer.TransferViewModel;
import app.transfer2.DeviceConnection;

public final class TransferCancelReceiver2 extends BroadcastReceiver {
    public final ReceiverShareActivity activity;

    public TransferCancelReceiver2(ReceiverShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as false, so the peer is not sent a message.
        if (intent.getBooleanExtra("isCanceled", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "FILE_TRANSFER_CANCELED");
            bundle.putBoolean("SENDER_CANCEL", false);
            DeviceConnection transferService = activity.transferService;
            // With no transferService the bundle is dropped, and the steps below still run.
            if (transferService != null) {
                transferService.sendBundle(bundle);
            }
        }
        if ((activity.deviceName != null) && activity.fileList != null && activity.fileList.size() > 0) {
            // devicePlatform must be non-null whenever deviceName and fileList are set. The two
            // branches differ only in the boolean argument, which is true only for "IOS_SENDER".
            if (activity.devicePlatform.equals("IOS_SENDER")) {
                ReceiverShareActivity activity = this.activity;
                TransferViewModel.appContext = activity;
                TransferViewModel.instance.cancelTransfer(activity, true, activity.deviceName, activity.fileList.get(0).getTotalFileSize(), activity.devicePlatform);
            } else {
                ReceiverShareActivity activity = this.activity;
                TransferViewModel.appContext = activity;
                TransferViewModel.instance.cancelTransfer(activity, false, activity.deviceName, activity.fileList.get(0).getTotalFileSize(), activity.devicePlatform);
            }
        }
        activity.exit();
        activity.finish();
    }
}
