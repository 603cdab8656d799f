/*
 * Handles dismiss and back style clicks for several screens, chosen by an int mode set at
 * construction. The target is cast when the click happens, so a mode paired with the wrong object
 * only fails then. Each branch either closes a dialog or sheet, forwards the click to a row's
 * remove button, or stops audio and then runs the activity's back action.
 */
package app.click;

import android.app.Dialog;
import android.view.View;


import engine.app.exitapp.ExitAdsType2Activity;

import kotlin.jvm.internal.Intrinsics;

import app.filelist.TransferHistoryAdapter;

import app.share.AudioPlayerActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Dispatches a click by mode. The target must have the type that mode casts to: 0 Dialog,
 * 3 HistoryViewHolder, 4 AudioPlayerActivity, any other ExitAdsType2Activity. A mismatch throws
 * ClassCastException.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life. Every value except 0, 3 and 4 uses the default branch.
     */
    public final int switching_field;
    /**
     * Held as Object and cast per mode. A null target fails the null check in the branch that uses
     * it.
     */
    public final Object target;

    public DialogDismissClickListener(Object target, int mode) {
        this.switching_field = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0: {
                Dialog dialog = (Dialog) this.target;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 3: {
                TransferHistoryAdapter.HistoryViewHolder holder = (TransferHistoryAdapter.HistoryViewHolder) this.target;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                View removeButton = holder.removeButton;
                if (removeButton != null) {
                    // Forwarding the click means the remove button's own listener removes the row;
                    // this class holds no list state.
                    removeButton.performClick();
                }
                return;
            }
            case 4: {
                AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) this.target;
                // Playback is paused before the back action runs, so audio has stopped by the time
                // the screen reacts to going back.
                audioPlayerActivity.pausePlayback();
                audioPlayerActivity.backPressListener.run();
                return;
            }
            default: {
                ExitAdsType2Activity exitActivity = (ExitAdsType2Activity) this.target;
                Intrinsics.checkNotNullParameter(exitActivity, "this$0");
                BottomSheetDialog bottomSheetBase = exitActivity.exitDialog;
                if (bottomSheetBase != null) {
                    // A null exit sheet, for example one that was never shown, makes the click a
                    // no-op.
                    bottomSheetBase.dismiss();
                }
                return;
            }
        }
    }
}
