/*
 * Handles taps on fixed controls of several screens with one listener: kind selects the branch,
 * and target is cast to the screen object that branch needs. The branches close the language
 * screen, start video category selection, copy or open the store link, open an external link, or
 * open the data usage settings. Branches that launch another app catch exceptions from
 * startActivity and only print them, so a missing handler leaves the user on the same screen.
 */
package app.click2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import ads.AdFlags;
import analytics.AnalyticsLogger;
import app.apps.PauseListFragment;
import config.AppConfig;
import app.datahelper.ObservableLauncher;
import app.observers.PageFragment;
import app.permission.BasePermissionActivity;
import app.transfer.ui2.DashboardPieAdapter;

import com.application.appsrc.activity.LanguageActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceiverShareActivity;

import engine.app.exitapp.ExitAdsType2Activity;

public final class ScreenClickListener implements View.OnClickListener {
    /**
     * No branch handles 1, so it and any value above 6 run the default branch, which casts target
     * to ExitAdsType2Activity.
     */
    public final int kind;
    public final Object target;

    public ScreenClickListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LanguageActivity languageActivity = (LanguageActivity) this.target;
                languageActivity.onBackPressed();
                return;
            case 2:
                PageFragment pageFragment = (PageFragment) this.target;
                // Kind 2 does nothing until the fragment has a root view, because the checkbox is
                // looked up through it. The checkbox's current state is passed with the fixed
                // Videos category.
                if (pageFragment.rootView != null) {
                    boolean isChecked = ((CheckBox) pageFragment.findViewById(R.id.cb_selection)).isChecked();
                    ObservableLauncher observableLauncher = ObservableLauncher.INSTANCE;
                    ObservableLauncher.startCategorySelection(isChecked, "Videos");
                    return;
                }
                return;
            case 3:
                BasePermissionActivity basePermissionActivity = (BasePermissionActivity) this.target;
                AnalyticsLogger.logEvent(basePermissionActivity, "GA_COPY_APPSTORE_LINK");
                basePermissionActivity.copyAppLink(basePermissionActivity, "https://appstore.example/app/id1000000000");
                return;
            case 4:
                DashboardPieAdapter dashboardPieAdapter = (DashboardPieAdapter) this.target;
                Context adapterContext = dashboardPieAdapter.context;
                // Ad display is switched off before the launch and is not turned back on, even
                // when startActivity throws. NEW_TASK is set because the adapter's context may not
                // be an activity, and Android expects that flag when an activity is started from a
                // non-activity context.
                AdFlags.enabled = false;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.OPEN_LINK_URL));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapterContext.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                PauseListFragment pauseListFragment = (PauseListFragment) this.target;
                AnalyticsLogger.logEvent(pauseListFragment, "GA_OPEN_APPSTORE_LINK");
                try {
                    // The fragment starts this through its host, so no NEW_TASK flag is set here.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://appstore.example/app/id1000000000"));
                    pauseListFragment.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                Context context = (ReceiverShareActivity) this.target;
                int defaultPosition = ReceiverShareActivity.DEFAULT_POSITION;
                try {
                    Intent intent2 = new Intent();
                    // Opens the data usage screen of the system settings app by its explicit
                    // component; if that component cannot be started, the general settings screen
                    // opens instead.
                    intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    context.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    context.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
            default:
                Context exitContext = (ExitAdsType2Activity) this.target;
                // Same as kind 4, but launched from the exit screen's context.
                AdFlags.enabled = false;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.OPEN_LINK_URL));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    exitContext.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
