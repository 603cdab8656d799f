/*
 * Reads the "click_type" and "click_value" extras from the activity's launching intent and acts on
 * them when run. A "url" type opens the value in a Custom Tab tinted with the app's primary color.
 * A "deeplink" type picks one fixed action by value: the more-apps page, the rate dialog, the pro
 * screen, feedback, sharing, or an update dialog. Unknown types or values do nothing, and
 * exceptions thrown while handling a click are caught and printed, so run does not throw them to
 * its caller.
 */
package app.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import ads.DismissClickListener;
import ads.DataSendHelper;
import ads.OpenStoreClickListener;
import config.AppConfig;
import ads.AdFlags;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

// package: app.engine
public final class CallingMapper implements Runnable {
    public final AdManager appContext;
    public final Activity activity;

    public CallingMapper(AdManager appContext, Activity activity) {
        this.appContext = appContext;
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = activity.getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");
        System.out.println("AHandler.callingForMapper " + clickType + " " + clickValue);
        // Both extras must be present; if either is null, nothing happens.
        if (clickType != null && clickValue != null) {
            try {
                // The type comparison ignores case, so "URL" also opens the tab, while the
                // deeplink values below must match exactly, case included.
                if (clickType.equalsIgnoreCase("url")) {
                    CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();
                    tabBuilder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    tabBuilder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
                    tabBuilder.build().launchUrl(activity, Uri.parse(clickValue));
                } else if (clickType.equalsIgnoreCase("deeplink")) {
                    // clickValue is known non-null here, so the String switch cannot throw; any
                    // unlisted value reaches default and does nothing.
                    switch (clickValue) {
                        case "gcm_moreapp":
                            // The shared flag is cleared before the launch is tried, so it stays
                            // false even if starting the page fails.
                            AdFlags.enabled = false;
                            try {
                                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.moreAppsUrl));
                                // The view intent runs in a new task; a failure to start it, such
                                // as no app handling the URL, is caught right here and does not
                                // reach the outer catch.
                                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(viewIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "gcm_rateapp":
                            new CacheHelper().showRateDialog(true, activity);
                            break;
                        case "gcm_removeads":
                            appContext.showProScreen(activity, "false", "Home_Mapper");
                            break;
                        case "gcm_feedback":
                            new DataSendHelper().sendFeedback(activity);
                            break;
                        case "gcm_shareapp":
                            new DataSendHelper().shareApp(activity);
                            break;
                        case "gcm_force_appUpdate":
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setTitle("New Update is Available").setMessage(AppConfig.updateMessage)
                                    .setPositiveButton("UPDATE NOW", new OpenStoreClickListener(activity))
                                    .setNegativeButton("LATER", new DismissClickListener()).setIcon(R.drawable.app_icon)
                                    .setCancelable(false);
                            builder.setCancelable(true);
                            builder.show();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Only the exception message is printed, not the stack trace.
                System.out.println("AHandler.callingForMapper excep " + e.getMessage());
            }
        }
    }
}
