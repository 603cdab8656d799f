package app.share;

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
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = activity.getSharedPreferences("prefs_local_share", 0).edit();
        editor.putBoolean("TO_SHOW_DATA_DIALOG", isChecked);
        // commit writes synchronously on the UI thread, and its success result is ignored.
        editor.commit();
    }
}
