/*
 * On dismiss, sets the activity's alertDialog field to null, so the sender screen no longer refers
 * to a closed dialog.
 */
package app.share;

import android.content.DialogInterface;

import com.evdadex.share.activity.SenderDeviceActivity;

public final class DismissClearListener implements DialogInterface.OnDismissListener {
    public final SenderDeviceActivity activity;

    public DismissClearListener(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.alertDialog = null;
    }
}
