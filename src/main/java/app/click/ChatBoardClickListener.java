/*
 * Routes one click to one of several screens, chosen by an int mode fixed at construction. The
 * target object is stored untyped and cast inside onClick, so the pairing of mode and target type
 * is only checked when the click happens. Most modes close a bottom sheet, forward the click to a
 * child view, or toggle audio. Mode 5 builds a share message and opens the system chooser, and the
 * default branch opens the pro screen.
 */
package app.click;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.ralrovo.phoneswitch.ui.activities.preview.AudioPreview;

import kotlin.jvm.internal.Intrinsics;


import app.apps.PauseListFragment;

import app.engine.AdManager;

import app.filelist.SingleImageAdapter;

import app.share.AudioPlayerActivity;

import app.startup.RewardHandler;
import app.startup.RewardedPromptHelper;

import app.transfer.folders.ViewAllFragment;

import analytics.AnalyticsLogger;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ads.AdFlags;

import config.AppConfig;

import java.util.Objects;

/**
 * Dispatches a click by mode. The target must match the cast for that mode: 0 QueryActivity,
 * 2 ViewAllFragment, 3 SingleImageViewHolder, 4 AudioPreview, 5 PauseListFragment, 6
 * AudioPlayerActivity, any other RewardHandler.
 */
public final class ChatBoardClickListener implements View.OnClickListener {
    /**
     * Read on every click and never changed. Any value other than 0 and 2 to 6 falls through to
     * the default branch.
     */
    public final int switching_field;
    /**
     * Object the chosen branch acts on. Its runtime type must match the cast for the mode, or
     * onClick throws ClassCastException.
     */
    public final Object target;

    public ChatBoardClickListener(Object target, int mode) {
        this.switching_field = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (switching_field) {
            case 0: {
                QueryActivity queryActivity = (QueryActivity) target;
                // Throws if the target is null, so a null target fails here instead of at the
                // field access below.
                Intrinsics.checkNotNullParameter(queryActivity, "this$0");
                BottomSheetDialog bottomSheetBase = queryActivity.bottomSheet;
                // The sheet field can be null when no sheet was created; the click then does
                // nothing.
                if (bottomSheetBase != null) {
                    bottomSheetBase.dismiss();
                }
                return;
            }
            case 2: {
                ViewAllFragment viewAllFragment = (ViewAllFragment) target;
                ViewAllFragment.Companion companion = ViewAllFragment.Companion;
                Intrinsics.checkNotNullParameter(viewAllFragment, "this$0");
                BottomSheetDialog bottomSheetBase = viewAllFragment.bottomSheet;
                if (bottomSheetBase != null) {
                    bottomSheetBase.dismiss();
                }
                return;
            }
            case 3: {
                SingleImageAdapter.SingleImageViewHolder holder = (SingleImageAdapter.SingleImageViewHolder) target;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                View checkBox = holder.checkBox;
                if (checkBox != null) {
                    // Forwards the click to the row's checkbox, so the checkbox's own listener
                    // does the selection work. A row without a checkbox ignores the click.
                    checkBox.performClick();
                }
                return;
            }
            case 4:
                AudioPreview.onBackClick((AudioPreview) target);
                return;
            case 5: {
                PauseListFragment pauseListFragment = (PauseListFragment) target;
                Intrinsics.checkNotNullParameter(pauseListFragment, "this$0");
                AnalyticsLogger.logEvent(pauseListFragment, "GA_SHARE_APPSTORE_LINK");
                Context requireContext = pauseListFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                // Clears the global ad flag before the chooser opens. It is not restored in this
                // method.
                AdFlags.enabled = false;
                // Builds the message in three steps: a greeting line, then AppConfig.shareAppText
                // followed by one space, then the store link. If shareAppText is "Fast", the text
                // reads "Hi, Download this cool and fast performance App\nFast " followed by the
                // link.
                pauseListFragment.lastSelection = "Hi, Download this cool and fast performance App\n";
                pauseListFragment.lastSelection = pauseListFragment.lastSelection + AppConfig.shareAppText + ' ';
                pauseListFragment.lastSelection = pauseListFragment.lastSelection + "https://appstore.example/app/id0000000000";
                pauseListFragment.lastSelection = pauseListFragment.lastSelection + "";
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // The text is sent as plain text, keeping its line breaks.
                intent.putExtra("android.intent.extra.TEXT", pauseListFragment.lastSelection);
                // NEW_TASK lets startActivity run from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Wrapping the intent in a chooser makes the user pick the target app on each
                // share.
                requireContext.startActivity(Intent.createChooser(intent, "Share using"));
                return;
            }
            case 6: {
                AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) target;
                MediaPlayer mediaPlayer = audioPlayerActivity.player;
                // With no player yet, the click is ignored and the view's selected state stays as
                // it was.
                if (mediaPlayer != null) {
                    // Toggles playback. The view's selected state is set to match the new state,
                    // so selected means playing.
                    if (mediaPlayer.isPlaying()) {
                        audioPlayerActivity.player.pause();
                        view.setSelected(false);
                    } else {
                        audioPlayerActivity.player.start();
                        view.setSelected(true);
                    }
                }
                return;
            }
            default: {
                RewardHandler rewardHandler = (RewardHandler) (RewardedPromptHelper.PromptMarker) target;
                Objects.requireNonNull(rewardHandler);
                // Opens the pro screen for the handler's host activity. The two string arguments
                // are passed exactly as written.
                AdManager.getInstance().showProScreen(rewardHandler.host.activity, "false", "REWARDED_PROMPT");
                return;
            }
        }
    }
}
