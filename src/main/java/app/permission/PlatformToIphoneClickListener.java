/*
 * Records whether the user chose to send to or receive from an iPhone when a sheet option is
 * clicked. It logs the matching analytics event, passes the fixed toIphone flag to the
 * FinishCallback, dismisses the sheet and records a menu event on the host. All three references
 * are null-checked first, so a missing one throws before any state changes.
 */
package app.permission;

import android.view.View;

import app.transfer.callbacks.FinishCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import analytics.AnalyticsLogger;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformToIphoneClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        boolean transferToIphone = toIphone;
        BasePermissionActivity host = activity;
        FinishCallback platformActionListener = platformListener;
        BottomSheetDialog sheet = dialog;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(platformActionListener, "$platformActionListener");
        Intrinsics.checkNotNullParameter(sheet, "$dialog");
        if (transferToIphone) {
            AnalyticsLogger.logEvent(host, "GA_TRANSFER_TO_IPHONE");
        } else {
            AnalyticsLogger.logEvent(host, "GA_RECEIVE_FROM_IPHONE");
        }

        // The flag reaches the callback only after the event is logged, the reverse order of
        // PlatformToAndroidClickListener.
        platformActionListener.setToIphone(transferToIphone);
        sheet.dismiss();
        host.logMenuEvent("Receivfile","select_plat");
    }

    public final boolean toIphone;

    public final  BasePermissionActivity activity;

    public final FinishCallback platformListener;

    public final BottomSheetDialog dialog;

    public PlatformToIphoneClickListener(boolean isToPhone, BasePermissionActivity basePermissionActivity, FinishCallback platformActionListener, BottomSheetDialog bottomSheetDialog){
        super();
        toIphone = isToPhone;
        activity = basePermissionActivity;
        platformListener = platformActionListener;
        dialog = bottomSheetDialog;
    }

}
