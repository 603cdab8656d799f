package app.click;

import android.app.Dialog;
import android.view.View;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import engine.app.exitapp.ExitAdsType2Activity;

import util.KotlinChecks;

import app.filelist.TransferHistoryAdapter;

import app.share.AudioPlayerActivity;

import sheets.BottomSheetBase;

/**
 * Dispatches a click by mode. The target must have the type that mode casts to: 0 Dialog, 1 a_2, 2
 * MaxNativeAd, 3 HistoryViewHolder, 4 AudioPlayerActivity, any other ExitAdsType2Activity. A
 * mismatch throws ClassCastException.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int switching_field;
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
                KotlinChecks.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 1:
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.b((com.applovin.impl.mediation.debugger.ui.testmode.a_2) this.target,
                        view);
                return;
            case 2:
                MaxNativeAdView.b((MaxNativeAd) this.target, view);
                return;
            case 3: {
                TransferHistoryAdapter.HistoryViewHolder holder = (TransferHistoryAdapter.HistoryViewHolder) this.target;
                KotlinChecks.checkNotNullParameter(holder, "$holder");
                View removeButton = holder.removeButton;
                if (removeButton != null) {
                    // Forwards the click to the row's remove button so that button's own listener
                    // runs. A null button ignores the click.
                    removeButton.performClick();
                }
                return;
            }
            case 4: {
                AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) this.target;
                int startPosition = AudioPlayerActivity.START_POSITION;
                // Playback is paused before the back-press runnable runs.
                audioPlayerActivity.pausePlayback();
                audioPlayerActivity.backPressListener.run();
                return;
            }
            default: {
                ExitAdsType2Activity exitActivity = (ExitAdsType2Activity) this.target;
                int layoutType = ExitAdsType2Activity.adLayoutType;
                KotlinChecks.checkNotNullParameter(exitActivity, "this$0");
                BottomSheetBase bottomSheetBase = exitActivity.exitDialog;
                // The exit sheet may be null, and then the click does nothing.
                if (bottomSheetBase != null) {
                    bottomSheetBase.dismiss();
                }
                return;
            }
        }
    }
}
