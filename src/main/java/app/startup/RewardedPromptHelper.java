/*
 * Decides whether a rewarded feature should be gated by an in-app prompt and, if so, shows that
 * prompt as a full-screen dialog. Each feature name, REWARDED_FEATURE_1 to REWARDED_FEATURE_20,
 * maps to one '#'-separated entry of AppConfig.rewardConfig. An entry of "R" gates the feature
 * with the usage and session rules in canShowPrompt, and a number sets a count limit for that
 * feature; pro users are never prompted. showRewardedAndContinuePrompt is the entry point. It
 * reads the feature's stored count from AppPreferences and asks shouldShowPrompt, then either
 * calls onProceed at once or lays out the dialog and hands its buttons to listeners that share one
 * RewardHandler.
 */
package app.startup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ads.RateDialog;
import ads.BillingState;

import app.click.ChatActionListener;
import app.click.ChatBoardClickListener;
import app.filelist.ClickActionListener;
import app.dispatch.CallbackDispatcher;

import app.engine.AdManager;
import prefs.AppPreferences;
import config.AppConfig;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

public final class RewardedPromptHelper {


    /**
     * Host activity. Every dialog and view in showRewardedAndContinuePrompt is built on it, and it
     * is the Context passed to shouldShowPrompt.
     */
    public final Activity activity;
    /**
     * Preferences store created from the activity, read here for each feature's count
     * (getPlacementCount) and the day's count (getTodayCount); this class never writes it.
     */
    public final AppPreferences limitCounter;

    public RewardedPromptHelper(Activity activity1) {
        this.activity = activity1;
        this.limitCounter = new AppPreferences(activity1);
    }

    // The config holds one '#'-separated entry per rewarded feature.
    public final String getRewardKey(String str) {
        try {
            String str1 = AppConfig.rewardConfig;
            // A config with no '#' at all yields "" for every feature, even when it holds a single
            // value.
            if (str1 != null && str1.contains("#")) {
                // String.split drops trailing empty entries, so "R#3#" gives two elements, not
                // three.
                String[] split = str1.split("#");
                if (split.length > 0) {
                    // Feature n maps to index n-1, so with "R#3#F" REWARDED_FEATURE_2 returns "3".
                    // A feature past the end of the array throws ArrayIndexOutOfBoundsException,
                    // which the catch turns into ""; a null name throws inside the switch and ends
                    // the same way.
                    switch (str) {
                        case "REWARDED_FEATURE_1":
                            return split[0];
                        case "REWARDED_FEATURE_2":
                            return split[1];
                        case "REWARDED_FEATURE_3":
                            return split[2];
                        case "REWARDED_FEATURE_4":
                            return split[3];
                        case "REWARDED_FEATURE_5":
                            return split[4];
                        case "REWARDED_FEATURE_6":
                            return split[5];
                        case "REWARDED_FEATURE_7":
                            return split[6];
                        case "REWARDED_FEATURE_8":
                            return split[7];
                        case "REWARDED_FEATURE_9":
                            return split[8];
                        case "REWARDED_FEATURE_10":
                            return split[9];
                        case "REWARDED_FEATURE_11":
                            return split[10];
                        case "REWARDED_FEATURE_12":
                            return split[11];
                        case "REWARDED_FEATURE_13":
                            return split[12];
                        case "REWARDED_FEATURE_14":
                            return split[13];
                        case "REWARDED_FEATURE_15":
                            return split[14];
                        case "REWARDED_FEATURE_16":
                            return split[15];
                        case "REWARDED_FEATURE_17":
                            return split[16];
                        case "REWARDED_FEATURE_18":
                            return split[17];
                        case "REWARDED_FEATURE_19":
                            return split[18];
                        case "REWARDED_FEATURE_20":
                            return split[19];
                    }
                }
                // Reached for any name outside the twenty handled features.
                return "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true when the feature's entry is "R" and canShowPrompt agrees, or when the entry
     * parses as an integer. Pro users, "F", unknown features and unparsable entries all give
     * false.
     */
    public final boolean shouldShowPrompt(Context context, String str) {
        try {
            String item2 = getRewardKey(str);
            System.out.println("Alex RewardedUtils.isShowIAPPrompt " + item2);
            if (AppConfig.isProUser(context)) {
                return false;
            }


            if (item2.equals("R")) {
                // A context that is not an Activity throws ClassCastException here, and the outer
                // catch turns it into false. This call can also write the usage counter.
                if (canShowPrompt((Activity) context))
                    return true;
            }

            // -1 is the sentinel for "not a number", so an entry of "-1" is handled like a
            // non-numeric one, while "0" counts as numeric and returns true.
            int item = -1;
            try {
                item = Integer.parseInt(item2);
            } catch (Exception ex) {
                // not a numeric limit
            }
            if (item != -1) {
                return true;
            }


            if (item2.equals("F")) {
                return false;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the user is not pro, promptEnabled is "true", the usage count reaches the
     * parsed usageThreshold, dailyLimit is not "0", and the session count reaches the parsed
     * sessionThreshold.
     */
    public final boolean canShowPrompt(Activity activity) {
        if (AppConfig.isProUser(activity)) {
            return false;
        }
        try {
            // A null config string throws NullPointerException here; the catch below swallows it
            // and the result is false.
            if (AppConfig.promptEnabled.equals("true")) {
                if (RateDialog.getUsage(activity) >= RateDialog.parseLimit(AppConfig.usageThreshold)) {
                    if (!AppConfig.dailyLimit.equals("0")) {
                        // The usage value is set to -1 as soon as the usage and daily-limit checks
                        // pass, even when the session check then fails. That makes this method
                        // change state rather than just answer, and this class calls it several
                        // times per prompt.
                        RateDialog.setUsage(activity, -1);
                        if (RateDialog.getSessionCount(activity) >= RateDialog.parseLimit(AppConfig.sessionThreshold)) {
                            // On success the usage value is set to 0 before true is returned.
                            RateDialog.setUsage(activity, 0);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface PromptMarker {
    }

    /**
     * onProceed is called directly when no prompt is needed; onDismiss when the prompt is closed.
     */
    public interface RewardCallback {
        void onProceed();

        void onDismiss();
    }

    /**
     * Either calls rewardCallback.onProceed at once or shows the prompt. On the dialog path the
     * caller's callback is reached only through the RewardHandler given to the click listeners.
     */
    public final void showRewardedAndContinuePrompt(String reward_feature, RewardCallback rewardCallback) {
        // Stays -1 for a feature name outside the twenty handled cases.
        int usage = -1;
        switch (reward_feature) {
            case ("REWARDED_FEATURE_1"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_1");
                break;
            case ("REWARDED_FEATURE_2"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_2");
                break;
            case ("REWARDED_FEATURE_3"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_3");
                break;
            case ("REWARDED_FEATURE_4"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_4");
                break;
            case ("REWARDED_FEATURE_5"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_5");
                break;
            case ("REWARDED_FEATURE_6"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_6");
                break;
            case ("REWARDED_FEATURE_7"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_7");
                break;
            case ("REWARDED_FEATURE_8"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_8");
                break;
            case ("REWARDED_FEATURE_9"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_9");
                break;
            case ("REWARDED_FEATURE_10"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_10");
                break;
            case ("REWARDED_FEATURE_11"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_11");
                break;
            case ("REWARDED_FEATURE_12"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_12");
                break;
            case ("REWARDED_FEATURE_13"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_13");
                break;
            case ("REWARDED_FEATURE_14"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_14");
                break;
            case ("REWARDED_FEATURE_15"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_15");
                break;
            case ("REWARDED_FEATURE_16"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_16");
                break;
            case ("REWARDED_FEATURE_17"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_17");
                break;
            case ("REWARDED_FEATURE_18"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_18");
                break;
            case ("REWARDED_FEATURE_19"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_19");
                break;
            case ("REWARDED_FEATURE_20"):
                usage = limitCounter.getPlacementCount("REWARDED_FEATURE_20");
                break;
        }

        // This log line has side effects: it runs shouldShowPrompt and canShowPrompt, both of
        // which can write the usage counter. Deleting or moving it changes that counter before the
        // check below.
        System.out.println("Alex RewardedUtils.showRewardedAndContinuePrompt " + shouldShowPrompt(activity, reward_feature) + " " + canShowPrompt(activity));
        if (shouldShowPrompt(activity, reward_feature)) {
            Activity activity = this.activity;
            // One handler, wrapping the feature name and the caller's callback, is shared by all
            // four button listeners set below.
            RewardHandler promptCallback = new RewardHandler(this, reward_feature, rewardCallback);
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.inapp_binding_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the dialog
            // fills the window.
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setLayout(-1, -1);
            // With cancel turned off, back presses and outside touches do not close the dialog, so
            // the listeners below are the only way out.
            dialog.setCancelable(false);
            RelativeLayout rlWatchAd = dialog.findViewById(R.id.rlWatchAds);
            View disableView = dialog.findViewById(R.id.disableView);
            RelativeLayout rlContinue = dialog.findViewById(R.id.rlContinue);
            LinearLayout rlRemoveAds = dialog.findViewById(R.id.rlPremium);
            LinearLayout llOr = dialog.findViewById(R.id.llOr);
            ImageView crossIcon = dialog.findViewById(R.id.cross_icon);
            ImageView appIconImg = dialog.findViewById(R.id.iv);
            TextView tvSubtext = dialog.findViewById(R.id.tv_subtext);
            TextView tvButton = dialog.findViewById(R.id.tvButton);
            TextView tvButtonLimit = dialog.findViewById(R.id.tvButtonLimit);
            ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
            ProgressBar progressBarLimit = dialog.findViewById(R.id.progress_bar_limit);
            appIconImg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.app_icon));
            LinearLayout adsLayout = dialog.findViewById(R.id.adsLayout);
            // A banner is requested under the placement name "INAPP_PROMPT_" and added to the
            // dialog's ad container.
            adsLayout.addView(AdManager.getInstance().getBannerView(activity, "INAPP_PROMPT_"));
            System.out.println("Alex AHandler.showRemoveAdsDialog " + canShowPrompt(activity));
            // canShowPrompt is evaluated again here, after the earlier calls may have written the
            // usage counter. So this branch can differ from the check that let the dialog open.
            if (getRewardKey(reward_feature).equals("R") && canShowPrompt(activity)) {
                rlContinue.setVisibility(View.GONE);
                rlWatchAd.setVisibility(View.VISIBLE);
                BillingState billingState = BillingState.getInstance(activity);
                // A null purchase counts as not subscribed, so the rewarded ad is loaded.
                // Subscribers skip loading and get disableView hidden instead.
                if (!(billingState.purchase == null ? false : billingState.subscribed)) {
                    AdManager.getInstance().loadRewardedAd(activity, new CallbackDispatcher(disableView, 10));
                } else {
                    disableView.setVisibility(View.GONE);
                }
                // Once the daily cap is reached, the "or" divider and the watch-ad button are
                // hidden. Otherwise the bar shows today's count against the limit, e.g. a count of
                // 2 with dailyLimit "5" shows "2/5".
                if (limitCounter.getTodayCount() >= RateDialog.parseLimit(AppConfig.dailyLimit)) {
                    llOr.setVisibility(View.GONE);
                    rlWatchAd.setVisibility(View.GONE);
                    tvSubtext.setText(activity.getResources().getString(R.string.you_are_using_the_free));
                } else {
                    tvSubtext.setText(activity.getResources().getString(R.string.you_are_using_per_day_limit));
                    progressBar.setMax(RateDialog.parseLimit(AppConfig.dailyLimit));
                    progressBar.setProgress(limitCounter.getTodayCount());
                    tvButton.setText(limitCounter.getTodayCount() + "/" + AppConfig.dailyLimit);
                }
            } else {
                rlWatchAd.setVisibility(View.GONE);
                // The feature's config entry is read as its count limit; 0 means the feature is
                // locked with no free uses.
                int rewardCount = RateDialog.parseLimit(getRewardKey(reward_feature));
                if (rewardCount == 0) {
                    tvSubtext.setText(activity.getResources().getString(R.string.direct_lock_rewarded_inapp));
                    rlContinue.setVisibility(View.GONE);
                } else if (usage >= rewardCount) {
                    llOr.setVisibility(View.GONE);
                    rlContinue.setVisibility(View.GONE);
                    tvSubtext.setText(activity.getResources().getString(R.string.you_are_using_the_free));
                } else {
                    // With entry "3" and a stored count of 1, the bar reads 1 of 3 and the label
                    // "1/3".
                    rlContinue.setVisibility(View.VISIBLE);
                    tvSubtext.setText(activity.getResources().getString(R.string.you_are_using_count_limit, rewardCount));
                    progressBarLimit.setMax(rewardCount);
                    progressBarLimit.setProgress(usage);
                    tvButtonLimit.setText(usage + "/" + rewardCount);
                }
            }


            // The watch-ad listener also receives this helper and the activity; the other three
            // get the dialog and/or the shared handler plus an integer passed through unchanged.
            rlWatchAd.setOnClickListener(new RewardClickListener(this, promptCallback, dialog, activity));

            rlContinue.setOnClickListener(new ClickActionListener(dialog, promptCallback, 4));

            crossIcon.setOnClickListener(new ChatActionListener(dialog, promptCallback, 6));

            rlRemoveAds.setOnClickListener(new ChatBoardClickListener(promptCallback, 7));
            // Shown only after every visibility change and listener is in place.
            dialog.show();
        } else {
            // No prompt is needed: the caller continues at once, and onDismiss is never called on
            // this path.
            rewardCallback.onProceed();
        }
    }

}
