/*
 * Handles a new storage figure for the main activity. It stores the Long in a shared LongRef,
 * rebuilds the dashboard pie data from the space texts already on screen, and posts a delayed
 * scroll to the second dashboard item when there is more than one item. The LongRef is shared with
 * the code that created this observer, which can read the latest value there after each change.
 * The pie is fed from the TextViews, not from the received number, so it shows whatever those
 * views held when the value arrived.
 */
package app.transfer.folders;

import android.os.Handler;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import app.datahelper.StorageSizePrefs;
import app.transfer.ui2.DashboardPieAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class StorageSpaceObserver implements Observer {
    public final Ref.LongRef value;
    public final MainActivity activity;

    public StorageSpaceObserver(Ref.LongRef longHolder, MainActivity mainActivity) {
        this.value = longHolder;
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        Ref.LongRef longHolder = this.value;
        MainActivity mainActivity = this.activity;
        Long l = (Long) obj;
        Intrinsics.checkNotNullParameter(longHolder, "$calculateValue");
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // Unboxing throws NullPointerException if a null Long is posted.
        longHolder.element = l.longValue();
        StorageSizePrefs storageSizePrefs = mainActivity.storageSizePrefs;
        Integer num = null;
        // Both the prefs and the adapter must be set; if either is null, the pie is left as it
        // was.
        if (!(storageSizePrefs == null || mainActivity.pieAdapter == null)) {
            DashboardPieAdapter dashboardPieAdapter = mainActivity.pieAdapter;
            TextView totalSizeView = (TextView) mainActivity.findCachedViewById(R.id.totalSpaceSizedash);
            // String.valueOf on a null CharSequence gives the text "null", so a missing view
            // passes that word instead of an empty string.
            String totalSize = String.valueOf(totalSizeView != null ? totalSizeView.getText() : null);
            TextView totalCountView = (TextView) mainActivity.findCachedViewById(R.id.totalSpaceCountdash);
            String totalCount = String.valueOf(totalCountView != null ? totalCountView.getText() : null);
            TextView freeCountView = (TextView) mainActivity.findCachedViewById(R.id.freeSpaceCountdash);
            String freeCount = String.valueOf(freeCountView != null ? freeCountView.getText() : null);
            TextView freeSizeView = (TextView) mainActivity.findCachedViewById(R.id.freeSpaceSizedash);
            String freeSize = String.valueOf(freeSizeView != null ? freeSizeView.getText() : null);
            TextView usedCountView = (TextView) mainActivity.findCachedViewById(R.id.usedSpaceCountdash);
            String usedCount = String.valueOf(usedCountView != null ? usedCountView.getText() : null);
            TextView usedSizeView = (TextView) mainActivity.findCachedViewById(R.id.usedSpaceSizedash);
            dashboardPieAdapter.updateData(totalSize, totalCount, freeCount, freeSize, usedCount, String.valueOf(usedSizeView != null ? usedSizeView.getText() : null), "0", "0", false, false);
        }
        ArrayList<String> arrayList = mainActivity.dashboardItems;
        if (arrayList != null) {
            num = Integer.valueOf(arrayList.size());
        }
        // A null dashboardItems makes this check throw, so the list must exist before storage
        // values arrive.
        Intrinsics.checkNotNull(num);
        if (num.intValue() > 1) {
            // Kind 1 picks AnimationRunnable's scroll branch, which runs 5000 ms later.
            new Handler().postDelayed(new AnimationRunnable(mainActivity, 1), 5000L);
        }
    }
}
