/*
 * Handles a tap on the rewarded prompt's button. When offline it only shows a toast. When online,
 * and unless the user is pro, it either shows a rewarded video or falls back to a full-screen ad.
 * The rewarded video's RewardedCallback closes the dialog once a reward is earned.
 */
package app.startup;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ads.DataSendHelper;
import app.engine.AdManager;
import common.AdRequest;
import config.AppConfig;

import java.util.Objects;

public final class RewardClickListener implements View.OnClickListener
{
    public final RewardedPromptHelper handler;
    public final RewardedPromptHelper.PromptMarker listener;
    public final Dialog dialog;
    public final Activity activity;
    
    @Override
    public final void onClick(final View view) {
        final RewardedPromptHelper promptHelper = this.handler;
        final RewardedPromptHelper.PromptMarker viewBlurHelper = this.listener;
        final Dialog dialog = this.dialog;
        final Activity activity = this.activity;
        // Connectivity is checked on the helper's activity, while the toast uses the activity
        // passed to this listener.
        if (DataSendHelper.isNetworkAvailable(promptHelper.activity)) {
            // The prompt marker must be a RewardHandler or the cast throws; its host supplies the
            // activity used for the ad and config checks.
            final RewardHandler handler = (RewardHandler)viewBlurHelper;
            Objects.requireNonNull(handler);
            final AdManager instance = AdManager.getInstance();
            final Activity activity2 = handler.host.activity;
            final RewardedCallback callback = new RewardedCallback(handler, dialog);
            Objects.requireNonNull(instance);
            // Pro users get no ad, and the prompt stays open.
            if (AppConfig.isProUser(activity2)) {
                return;
            }
            final AdRequest request = new AdRequest();
            request.requestType = 0;
            final StringBuilder message = new StringBuilder(" NewEngine showRewardedVideo getAdsCount ");
            message.append(DataSendHelper.getAdsCount(activity2));
            message.append(" REWARDED_VIDEO_nevigation ");
            message.append(DataSendHelper.parseCount(AppConfig.rewardedVideoNavigation));
            Log.d("AHandler", message.toString());
            // The status must be exactly "true" and the launch count must be at least
            // rewardedVideoStart; otherwise a full-screen ad is shown with no reward callback.
            if (AppConfig.rewardedVideoStatus.equals("true") && DataSendHelper.getLaunchCount(activity2) >= DataSendHelper.parseCount(AppConfig.rewardedVideoStart)) {
                // The ads count is written with -1 and then read back. Once it reaches
                // rewardedVideoNavigation, it is reset to 0 and the video is shown; otherwise the
                // tap shows nothing.
                DataSendHelper.setAdsCount(activity2, -1);
                if (DataSendHelper.getAdsCount(activity2) >= DataSendHelper.parseCount(AppConfig.rewardedVideoNavigation)) {
                    DataSendHelper.setAdsCount(activity2, 0);
                    instance.showRewardedVideo(activity2, request, callback);
                    return;
                }
                return;
            }
            else {
                instance.showFullAds(activity2, "REWARDED_PROMPT", "REWARDED_FAIL", false);
            }
        }
        else {
            Toast.makeText(activity, "Please check your internet connection!!", 0).show();
        }
    }
    
    public RewardClickListener(final RewardedPromptHelper handler, final RewardedPromptHelper.PromptMarker listener, final Dialog dialog, final Activity activity) {
        this.handler = handler;
        this.listener = listener;
        this.dialog = dialog;
        this.activity = activity;
    }
}
