/*
 * Handles clicks on entries of a navigation bottom sheet: each click logs an analytics event, runs
 * one menu action against the host activity, and then dismisses the sheet. Action 1 opens the pro
 * screen through the AdManager singleton, action 0 starts AboutUsActivity, and any other value
 * shares the app through a new DataSendHelper. The activity and the sheet are null-checked before
 * any work, so neither may be null when the listener fires.
 */
package app.permission;

import android.content.Intent;
import android.view.View;

import ads.DataSendHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import engine.app.ui.AboutUsActivity;

import java.util.Objects;

import app.engine.AdManager;

import analytics.AnalyticsLogger;

import config.AppConstants;

import kotlin.jvm.internal.Intrinsics;

public final class DrawerMenuClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {

        switch(action){
            case 1 : {
                BasePermissionActivity host = activity;
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                AnalyticsLogger.logEvent(host, "Remove_Ads");
                AdManager.getInstance().showProScreen(host, "false", "Navigation_Menu_RemoveAds");
                sheet.dismiss();
                break;
            }
            case 0: {
                BasePermissionActivity host = activity;
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                AnalyticsLogger.logEvent(host, "About_Us");
                // Throws NullPointerException if AdManager.getInstance() returns null; the
                // AppConstants object built next is discarded, so only its constructor's effects
                // matter.
                Objects.requireNonNull(AdManager.getInstance());
                new AppConstants(host);
                host.startActivity(new Intent(host, AboutUsActivity.class));
                sheet.dismiss();
                break;
            }
            default: {
                BasePermissionActivity host = activity;
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                AnalyticsLogger.logEvent(host, "Share_App");
                DataSendHelper sendHelper = new DataSendHelper();
                sendHelper.shareApp( host);
                // Dismissal comes last in every branch, after the event and the action have run.
                sheet.dismiss();
            }
        }

    }

    public final BasePermissionActivity activity;

    public final BottomSheetDialog dialog;

    // Selects which of the handlers above runs.
    public final int action;

    public DrawerMenuClickListener(BasePermissionActivity basePermissionActivity, BottomSheetDialog bottomSheetDialog, int action){
        super();
        this.action = action;
        activity = basePermissionActivity;
        dialog = bottomSheetDialog;
    }
}
