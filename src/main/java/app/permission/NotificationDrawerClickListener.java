/*
 * Handles three entries of a menu bottom sheet, each logging an analytics event against the host
 * activity and then dismissing the sheet. Action 1 sets the shared AdFlags.enabled switch to
 * false, action 0 launches LanguageActivity through the host's settingsLauncher and then records a
 * menu event, and any other value shows the rate dialog through a new CacheHelper. The activity
 * and the sheet must be non-null, or the null checks throw before anything is logged.
 */
package app.permission;

import android.content.Intent;
import android.view.View;

import com.application.appsrc.activity.LanguageActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.engine.CacheHelper;

import analytics.AnalyticsLogger;

import ads.AdFlags;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationDrawerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        switch(action){
            case 1:{
                BasePermissionActivity host = activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                AnalyticsLogger.logEvent(host, "GA_CDO_SETTNG");
                // Writes a static field, so every reader of AdFlags.enabled sees the change, not
                // only this activity.
                AdFlags.enabled = false;
                dialog.dismiss();
                break;
            }
            case 0:{
                BasePermissionActivity host = activity;
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                AnalyticsLogger.logEvent(host, "Notification_Drawer_Language");
                host.settingsLauncher.launch( new Intent(host, LanguageActivity.class) );
                sheet.dismiss();
                host.logMenuEvent("Leftmenu","change_lag");
                break;
            }
            default:{
                BasePermissionActivity host = activity;
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                AnalyticsLogger.logEvent(host, "Notification_Drawer_Rate_Us");
                (new CacheHelper()).showRateDialog(true, host);
                sheet.dismiss();
            }
        }
    }

    // Selects which of the handlers above runs.
    public final int action;

    public final BasePermissionActivity activity;

    public final BottomSheetDialog dialog;

    public NotificationDrawerClickListener(BasePermissionActivity basePermissionActivity, BottomSheetDialog bottomSheetDialog, int action){
        super();
        this.action = action;
        activity = basePermissionActivity;
        dialog = bottomSheetDialog;
    }

}
