package app.transfer.ui;

import android.widget.TextView;

import util.KotlinChecks;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import lambdas.FilePathHolder;

/**
 * Writes the same hour:min:sec:milliSec text into two views. The holders are read when run()
 * executes, so it shows their values at that moment, not at construction.
 */
public final class UpdateTimeRunnable implements Runnable {
    public final SendActivity activity;
    public final FilePathHolder hour;
    public final FilePathHolder min;
    public final FilePathHolder sec;
    public final FilePathHolder milliSec;

    public UpdateTimeRunnable(SendActivity activity, FilePathHolder hour, FilePathHolder min, FilePathHolder sec, FilePathHolder milliSec) {
        this.activity = activity;
        this.hour = hour;
        this.min = min;
        this.sec = sec;
        this.milliSec = milliSec;
    }

    /**
     * Values are joined as they stand with no padding added here, so 1, 5, 9 and 30 would show as
     * 1:5:9:30.
     */
    @Override
    public final void run() {
        SendActivity activity = this.activity;
        FilePathHolder hour = this.hour;
        FilePathHolder min = this.min;
        FilePathHolder sec = this.sec;
        FilePathHolder milliSec = this.milliSec;
        // These checks fail before either view is touched.
        KotlinChecks.checkNotNullParameter(activity, "this$0");
        KotlinChecks.checkNotNullParameter(hour, "$hour");
        KotlinChecks.checkNotNullParameter(min, "$min");
        KotlinChecks.checkNotNullParameter(sec, "$sec");
        KotlinChecks.checkNotNullParameter(milliSec, "$milliSec");
        ((TextView) activity.findViewByIdCached(R.id.txt_transfer_data_required)).setText(hour.value + ":" + min.value + ":" + sec.value + ":" + milliSec.value);
        ((TextView) activity.findViewByIdCached(R.id.txt_single_time_req)).setText(hour.value + ":" + min.value + ":" + sec.value + ":" + milliSec.value);
    }
}
