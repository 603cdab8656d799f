/*
 * Closes the activity's data dialog if one is set, then starts hotspot creation; the hotspot is
 * created even when no dialog exists.
 */
package app.share;

import android.app.Dialog;
import android.view.View;

import com.evdadex.share.activity.ReceiverShareActivity;

public final class DismissDialogListener implements View.OnClickListener {
    public final ReceiverShareActivity activity;

    public DismissDialogListener(ReceiverShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Dialog dataDialog = activity.dataDialog;
        if (dataDialog != null) {
            dataDialog.dismiss();
        }
        activity.createHotspot();
    }
}
