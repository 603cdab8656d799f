/*
 * Holds a SendActivity and four time-part strings so the text update can run later. run() joins
 * the parts exactly as given, with no padding or parsing: hour "01", min "05", sec "09" and
 * milliSec "250" become "01:05:09:250".
 */
package app.transfer.ui;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

/**
 * Writes the same hour:min:sec:milliSec text into two views.
 */
public final class UpdateTimeRunnable implements Runnable {
    public final SendActivity activity;
    public final String hour;
    public final String min;
    public final String sec;
    public final String milliSec;

    public UpdateTimeRunnable(SendActivity activity, String hour, String min, String sec, String milliSec) {
        this.activity = activity;
        this.hour = hour;
        this.min = min;
        this.sec = sec;
        this.milliSec = milliSec;
    }

    @Override
    public final void run() {
        // Copies the fields into locals; the checks below name them after the captured variables.
        SendActivity activity = this.activity;
        String hour = this.hour;
        String min = this.min;
        String sec = this.sec;
        String milliSec = this.milliSec;
        // Every capture is checked before any view is looked up, so a null part throws before
        // either TextView changes.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(hour, "$hour");
        Intrinsics.checkNotNullParameter(min, "$min");
        Intrinsics.checkNotNullParameter(sec, "$sec");
        Intrinsics.checkNotNullParameter(milliSec, "$milliSec");
        ((TextView) activity.findViewByIdCached(R.id.txt_transfer_data_required)).setText(hour + ":" + min + ":" + sec + ":" + milliSec);
        ((TextView) activity.findViewByIdCached(R.id.txt_single_time_req)).setText(hour + ":" + min + ":" + sec + ":" + milliSec);
    }
}
