/*
 * Handles two entries of a menu bottom sheet: it checks the host activity and the sheet for null,
 * logs an analytics event, and dismisses the sheet after the action. Action 0 opens
 * NotificationActivity with the from_pending_import extra set to false and then records a menu
 * event; any other value clears the static AdFlags.enabled flag and sends feedback through a new
 * DataSendHelper.
 */
package app.permission;

import android.content.Intent;
import android.view.View;

import ads.DataSendHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrovo.phoneswitch.ui.activities.NotificationActivity;

import analytics.AnalyticsLogger;

import ads.AdFlags;

import kotlin.jvm.internal.Intrinsics;

public final class PausedListFeedbackClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        switch(action){
            case 0:{
                BasePermissionActivity host = activity;
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                AnalyticsLogger.logEvent(host, "Paused_List");
                // The false extra separates this paused-list entry from the pending-imports entry,
                // which opens the same activity with true.
                host.startActivity((new Intent(host, NotificationActivity.class)).putExtra("from_pending_import", false));
                sheet.dismiss();
                host.logMenuEvent("Leftmenu","paused_list");
                break;
            }
            default:{
                BasePermissionActivity host = activity;
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                // The flag is cleared before feedback is sent, so it is already false when the
                // feedback flow starts.
                AdFlags.enabled = false;
                AnalyticsLogger.logEvent(host, "Feedback");
                (new DataSendHelper()).sendFeedback(host);
                sheet.dismiss();
            }
        }

    }

    // Selects which of the handlers above runs.
    public final int action;

    public final BasePermissionActivity activity;

    public final BottomSheetDialog dialog;

    public PausedListFeedbackClickListener(BasePermissionActivity basePermissionActivity, BottomSheetDialog bottomSheetDialog, int action){
        super();
        this.action = action;
        activity = basePermissionActivity;
        dialog = bottomSheetDialog;
    }
}
