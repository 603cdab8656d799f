package app.share;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.evdadex.share.views.RandomTextView;

import app.transfer2.TransferItem;

/**
 * Hands a tapped device bubble of RandomTextView to the sender screen.
 */
public final class SenderTextCallback implements RandomTextView.Listener {
    public final SenderDeviceActivity activity;

    public SenderTextCallback(SenderDeviceActivity senderDeviceActivity) {
        this.activity = senderDeviceActivity;
    }

    @Override
    public void onDeviceClicked(TransferItem device) {
        activity.onDeviceClicked(device);
    }
}
