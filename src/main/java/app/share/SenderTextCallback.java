package app.share;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.evdadex.share.views.RandomTextView;

/**
 * Holds the sender screen for RandomTextView and declares no methods of its own.
 */
public final class SenderTextCallback implements RandomTextView.Listener {
    public final SenderDeviceActivity activity;

    public SenderTextCallback(SenderDeviceActivity senderDeviceActivity) {
        this.activity = senderDeviceActivity;
    }
}
