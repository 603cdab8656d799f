package billing.timer;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.transfer.adapters.ProPlanAdapter;
import app.transfer.adapters.ThemePlanAdapter;

/**
 * Scrolls the premium page's plan list to the selected plan once the list is laid out.
 */
public final class ScrollToPositionTask implements Runnable {
    public final Activity activity;
    public final RecyclerView recyclerView;
    /** The caller's task number; this task has one job only. */
    public final int kind;

    public ScrollToPositionTask(Activity activity, RecyclerView recyclerView, int kind) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.kind = kind;
    }

    @Override
    public void run() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (activity.isFinishing() || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int selected = adapter instanceof ThemePlanAdapter ? ((ThemePlanAdapter) adapter).selectedPosition
                : adapter instanceof ProPlanAdapter ? ((ProPlanAdapter) adapter).selectedPosition : 0;
        recyclerView.smoothScrollToPosition(Math.min(selected, adapter.getItemCount() - 1));
    }
}
