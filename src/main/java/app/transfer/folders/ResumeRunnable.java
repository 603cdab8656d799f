/*
 * Decides whether the main activity shows the import notice banner, and as a second kind scrolls
 * the dashboard list to position 1. Kind 0 reads the import_pending flag from the activity's
 * StorageSizePrefs. It combines that flag with the launch counter and the activity's one-shot
 * showImportNotice flag. Only when all three agree is the banner made visible, with an
 * AnimationRunnable of kind 0 posted to slide it in five seconds later; every other combination
 * hides the banner.
 */
package app.transfer.folders;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import app.datahelper.StorageSizePrefs;

import config.AppConstants;

import kotlin.jvm.internal.Intrinsics;

public final class ResumeRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ResumeRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                StorageSizePrefs storageSizePrefs = mainActivity.storageSizePrefs;
                // If storageSizePrefs is null this yields null, and the checkNotNull below throws.
                // Kind 0 therefore requires the prefs to be set before it runs. A missing key
                // reads as false.
                Boolean importPending = storageSizePrefs != null ? Boolean.valueOf(storageSizePrefs.preferences.getBoolean("import_pending", false)) : null;
                String str = "MainActivity.onResume sjfashkdhfa " + importPending;
                System.out.println(str);
                Boolean bool = importPending;
                Intrinsics.checkNotNull(bool);
                boolean booleanValue = bool.booleanValue();
                // the import notice is only considered on every third launch
                if (AppConstants.launchCount % 3 == 0) {
                    if (booleanValue) {
                        if (mainActivity.showImportNotice) {
                            // The flag is cleared before the banner is shown, so a later run on
                            // the same activity falls through to the hiding branch instead of
                            // animating the banner again.
                            mainActivity.showImportNotice = false;
                            RelativeLayout relativeLayout = (RelativeLayout) mainActivity.findCachedViewById(R.id.noti_alart_view);
                            if (relativeLayout != null) {
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                            // The banner is visible at once, and the slide animation starts 5000
                            // ms later on the looper of the thread that built this Handler.
                            new Handler().postDelayed(new AnimationRunnable(mainActivity, 0), 5000L);
                            return;
                        }
                    }
                    // Reached in a qualifying session when no import is pending or the notice was
                    // already shown. The banner is hidden.
                    RelativeLayout hiddenView = (RelativeLayout) mainActivity.findCachedViewById(R.id.noti_alart_view);
                    if (hiddenView != null) {
                        hiddenView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                // Outside qualifying launches the flag is ignored. Example: launchCount 4 gives 4
                // % 3 = 1, so the banner is hidden.
                RelativeLayout alertView = (RelativeLayout) mainActivity.findCachedViewById(R.id.noti_alart_view);
                if (alertView != null) {
                    alertView.setVisibility(View.GONE);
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
