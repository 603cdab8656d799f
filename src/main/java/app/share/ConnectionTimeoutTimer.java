/*
 * Waits a fixed two minutes on the receiving side. If time runs out, it shows a "sender not found"
 * dialog and stops the hotspot. Confirming that dialog recreates the activity, and cancelling it
 * exits.
 */
package app.share;

import android.os.CountDownTimer;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceiverShareActivity;

import app.dialog.DialogCallback;

public final class ConnectionTimeoutTimer extends CountDownTimer {
    public final ReceiverShareActivity activity;

    public ConnectionTimeoutTimer(ReceiverShareActivity activity) {
        // Both the total time and the tick interval are 120000 ms, and onTick is empty, so
        // onFinish is the only step that does any work.
        super(120000L, 120000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Do nothing
    }

    @Override
    public void onFinish() {
        activity.showErrorDialogById(R.string.sender_device_not_found, R.string.retry, new DialogCallback() {
            @Override
            public void onConfirm() {
                activity.recreate();
            }

            @Override
            public void onCancel() {
                activity.exit();
            }
        });
        // The hotspot is stopped as soon as the dialog is requested, without waiting for either
        // button.
        activity.stopHotspot();
    }
}
