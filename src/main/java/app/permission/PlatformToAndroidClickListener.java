/*
 * Records the user's transfer-direction choice for Android devices when a sheet option is clicked.
 * It passes the fixed toAndroid flag to the FinishCallback, logs a matching transfer or receive
 * analytics event, dismisses the sheet and records a menu event on the host. The listener,
 * activity and sheet are all checked for null first, so a missing one throws with nothing changed.
 */
package app.permission;

import android.view.View;

import app.transfer.callbacks.FinishCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import analytics.AnalyticsLogger;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformToAndroidClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        FinishCallback platformActionListener = platformListener;
        boolean transferToAndroid = toAndroid;
        BasePermissionActivity host = activity;
        BottomSheetDialog sheet = dialog;
        Intrinsics.checkNotNullParameter(platformActionListener, "$platformActionListener");
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(sheet, "$dialog");
        // The callback receives the choice before logging, so it holds the choice even if a later
        // step throws.
        platformActionListener.setToAndroid(transferToAndroid);
        if (transferToAndroid) {
            AnalyticsLogger.logEvent(host, "GA_TRANSFER_TO_ANDROID");
        } else {
            AnalyticsLogger.logEvent(host, "GA_RECEIVE_FROM_ANDROID");
        }

        sheet.dismiss();
        host.logMenuEvent("Receivfile","select_plat");
    }

    public final FinishCallback platformListener;

    public final boolean toAndroid;

    public final BasePermissionActivity activity;

    public final BottomSheetDialog dialog;

    public PlatformToAndroidClickListener(FinishCallback platformActionListener, boolean isToAndroid, BasePermissionActivity basePermissionActivity, BottomSheetDialog bottomSheetDialog){
        super();
        platformListener = platformActionListener;
        toAndroid =isToAndroid;
        activity = basePermissionActivity;
        dialog =bottomSheetDialog;
    }
}
