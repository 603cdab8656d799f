/*
 * Runs one of two deferred UI actions on a main activity, picked by the kind given at
 * construction. Kind 0 slides the notice banner in with a left-to-right animation, and any other
 * kind scrolls the dashboard list to position 1. ResumeRunnable posts kind 0 and
 * StorageSpaceObserver posts kind 1, both through a Handler with a 5000 ms delay. By then the
 * views may have changed, so each branch looks its view up again when it runs.
 */
package app.transfer.folders;

import android.view.animation.Animation;
import app.splash.callbacks.NoOpAnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationRunnable implements Runnable {
    /**
     * Picks the branch in run. Only 0 is special; every other value takes the scroll branch.
     */
    public final int kind;
    public final MainActivity activity;

    public AnimationRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Throws NullPointerException if the activity is null, so a null activity fails
                // when the runnable runs, not when it is built.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // A new animation is loaded on each run. The listener is attached before
                // startAnimation so that no callback is missed.
                Animation animation = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_left_to_right);
                Intrinsics.checkNotNull(animation);
                animation.setAnimationListener(new NoOpAnimationListener());
                RelativeLayout relativeLayout = (RelativeLayout) mainActivity.findCachedViewById(R.id.noti_alart_view);
                // Skipped when the banner view is absent; the animation is then never started.
                if (relativeLayout != null) {
                    relativeLayout.startAnimation(animation);
                    return;
                }
                return;
            default:
                MainActivity scrollActivity = this.activity;
                Intrinsics.checkNotNullParameter(scrollActivity, "this$0");
                // If the list view is not found, the lookup returns null and the run does nothing.
                RecyclerView recyclerView = (RecyclerView) scrollActivity.findCachedViewById(R.id.rv_dashboard);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(1);
                    return;
                }
                return;
        }
    }
}
