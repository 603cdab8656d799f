/*
 * Tells the rest of the app to resume sharing by broadcasting a "Sharing-initialized" intent
 * marked with the type "Resume".
 */
package app.share;

import android.content.Intent;
import android.view.View;

import com.evdadex.share.activity.SenderDeviceActivity;

import broadcast.BroadcastSender;

public final class ResumeClickListener implements View.OnClickListener {

    public final SenderDeviceActivity activity;

    public ResumeClickListener(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BroadcastSender.getInstance(this.activity).send(new Intent("Sharing-initialized").putExtra("SharingType", "Resume"));
    }
}
