package app.share;

import androidx.appcompat.app.AlertDialog;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.SenderDeviceActivity;

import app.permission.MultiActionDialogClickListener;

/**
 * Stops the radar scan and prompts once to enable Wi-Fi. The alertDialog field is the guard: while
 * it is non-null, no second dialog is built.
 */
public final class WifiEnableErrorDialogTask implements Runnable {
    // The activity context on which the dialog is shown.
    public final SenderDeviceActivity activity;

    // Constructor to inject the SenderDeviceActivity dependency.
    public WifiEnableErrorDialogTask(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on every call, even when the dialog already exists.
        activity.radarScanView.stopScan();
        // Display the error dialog only if it hasn't been created yet
        if (activity.alertDialog == null) {
            // Build the AlertDialog with custom attributes
            activity.alertDialog = new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                    .setTitle(activity.getResources().getString(R.string.wifi_enable_error_title))
                    .setMessage(activity.getResources().getString(R.string.wifi_enable_error_msg))
                    .setPositiveButton(R.string.wifi_enable, new WifiSettingsListener(activity))
                    .setNegativeButton(R.string.action_cancel, new MultiActionDialogClickListener(activity, 3))
                    .setOnDismissListener(new DismissClearListener(activity))
                    .create();

            // With cancel also disabled, neither an outside tap nor the back key closes the
            // dialog, so a button must be chosen.
            activity.alertDialog.setCanceledOnTouchOutside(false); // Prevent closing when tapping outside
            activity.alertDialog.setCancelable(false); // Prevent cancelling the dialog
            activity.alertDialog.show(); // Show the dialog
        }
    }
}
