/*
 * Handles a dialog button that opens the system Wi-Fi settings. It first tries the Wi-Fi settings
 * panel action and, if that cannot be started, the full Wi-Fi settings screen.
 */
package app.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.evdadex.share.activity.SenderDeviceActivity;

public final class WifiSettingsListener implements DialogInterface.OnClickListener {
    public final SenderDeviceActivity activity;

    public WifiSettingsListener(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        try {
            // needsRestart is set before each launch, so it stays true when either screen opens
            // and is cleared only when both fail.
            activity.needsRestart = true;
            activity.startActivity(new Intent("android.settings.panel.action.WIFI"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.needsRestart = true;
                activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.needsRestart = false;
            }
        }
        // The dialog is dismissed whether or not a settings screen opened.
        dialogInterface.dismiss();
    }
}
