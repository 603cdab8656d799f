/*
 * Stores a toggle's checked state in the private "prefs_local_share" preferences under
 * TO_SHOW_DATA_DIALOG each time it changes.
 */
package app.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.evdadex.share.activity.ReceiverShareActivity;

public final class DataDialogToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ReceiverShareActivity activity;

    public DataDialogToggleListener(ReceiverShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("prefs_local_share", Context.MODE_PRIVATE).edit();
        editor.putBoolean("TO_SHOW_DATA_DIALOG", isChecked);
        // commit writes synchronously on the calling thread, so the value is saved before the
        // handler returns.
        editor.commit();
    }
}
