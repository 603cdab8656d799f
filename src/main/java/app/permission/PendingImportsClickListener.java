/*
 * Handles two menu bottom-sheet entries for the host activity by logging an analytics event,
 * running the entry and then dismissing the sheet. Action 0 opens NotificationActivity with
 * from_pending_import set to true when storage permission is held, and otherwise asks for
 * all-files access with the host's storageRequestCode. Any other value clears the static
 * AdFlags.enabled flag and opens the configured more-apps address in a viewing activity.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrovo.phoneswitch.ui.activities.NotificationActivity;

import analytics.AnalyticsLogger;

import ads.AdFlags;

import config.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public final class PendingImportsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
         switch(action){
             case 0:{
                 BasePermissionActivity host = activity;
                 BottomSheetDialog sheet = dialog;
                 Intrinsics.checkNotNullParameter(host,"this$0");
                 Intrinsics.checkNotNullParameter(sheet,"$dialog");
                 AnalyticsLogger.logEvent(host, "Pending_Imports");
                 if(host.hasStoragePermission()){
                     host.startActivity((new Intent(host, NotificationActivity.class)).putExtra("from_pending_import", true));
                 }else{
                     // Without permission the sheet still closes and the menu event is still
                     // logged, just as when the activity opens.
                     host.requestAllFilesAccess(host.storageRequestCode);
                 }
                 sheet.dismiss();
                 host.logMenuEvent("Leftmenu","pending_imp");
                 break;
             }
             default:{
                 Context context = activity;
                 BottomSheetDialog sheet = dialog;
                 Intrinsics.checkNotNullParameter(context, "this$0");
                 Intrinsics.checkNotNullParameter(sheet, "$dialog");
                 AnalyticsLogger.logEvent(context, "More_Apps");
                 AdFlags.enabled = false;

                 try {
                     Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.moreAppsUrl));
                     // The call goes through a plain Context reference, and the new-task flag
                     // keeps the start valid for contexts that are not activities.
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     context.startActivity(intent);
                 } catch (Exception e) {
                     e.printStackTrace();
                 }

                 sheet.dismiss();
             }

         }
    }

    public final BottomSheetDialog dialog;

    public final BasePermissionActivity activity;

    public PendingImportsClickListener(BasePermissionActivity basePermissionActivity, BottomSheetDialog bottomSheetDialog, int action){
        super();
        this.action = action;
        activity = basePermissionActivity;
        dialog = bottomSheetDialog;
    }

    // Selects which of the handlers above runs.
    public final int action;
}
