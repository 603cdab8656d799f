/*
 * Holds a deferred UI action for a main activity, picked by kind. Kind 0 makes the chat animation
 * container visible, and any other kind scrolls the dashboard list to position 1. Each branch
 * looks its view up when it runs and skips the change if the lookup returns null, so a delayed
 * post never writes to a view that cannot be found.
 */
package app.transfer.folders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardScrollRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public DashboardScrollRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Only visibility changes here; no animation is loaded or started on this
                // container.
                LinearLayout linearLayout = (LinearLayout) mainActivity.findCachedViewById(R.id.lChatAnim);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                MainActivity scrollActivity = this.activity;
                Intrinsics.checkNotNullParameter(scrollActivity, "this$0");
                RecyclerView recyclerView = (RecyclerView) scrollActivity.findCachedViewById(R.id.rv_dashboard);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(1);
                    return;
                }
                return;
        }
    }
}
