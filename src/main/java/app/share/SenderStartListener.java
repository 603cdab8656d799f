/*
 * Forwards a click to the sender screen's confirmCancel, so the screen decides what the prompt
 * does.
 */
package app.share;

import android.view.View;

import com.evdadex.share.activity.SenderDeviceActivity;

public final class SenderStartListener implements View.OnClickListener {
    public final SenderDeviceActivity activity;

    public SenderStartListener(SenderDeviceActivity senderDeviceActivity) {
        this.activity = senderDeviceActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.confirmCancel();
    }
}
