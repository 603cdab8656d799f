/*
 * Handles clicks from the permission sheet and from store-link controls of the host activity.
 * Action 1 first sends the user to the write-settings screen when the app may not modify system
 * settings. Only once that is granted does it ask for any missing permissions through the stored
 * permissionListener, and then it dismisses the host's permission sheet if one exists. Action 0
 * opens the App Store link and any other value shares it, each after logging an analytics event.
 */
package app.permission;

import android.provider.Settings;
import android.view.View;

import app.transfer.callbacks.LifecycleCallback;

import analytics.AnalyticsLogger;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ads.AdFlags;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionAndLinkClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        switch(action){
            case 1:{
                BasePermissionActivity host = activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                if (!Settings.System.canWrite(host)) {
                    // The static ad flag is cleared only on this write-settings path, not when
                    // permissions are requested.
                    AdFlags.enabled = false;
                    host.requestWriteSettings(host.allFilesRequestCode);
                } else if (!host.hasAllPermissions()) {
                    LifecycleCallback listener = host.permissionListener;
                    // With no listener set, missing permissions are not requested at all, but the
                    // sheet is still dismissed below.
                    if (listener != null) {
                        host.requestAllPermissions(listener, false);
                    }
                }

                BottomSheetDialog sheet = host.permissionSheet;
                if (sheet != null) {
                    sheet.dismiss();
                    break;
                }
                break;
            }
            case 0:{
                BasePermissionActivity host = activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                AnalyticsLogger.logEvent(host, "GA_OPEN_APPSTORE_LINK");
                host.openAppStoreLink("https://apps.apple.com/app/sample-app/id0000000000");
                break;
            }
            default: {
                BasePermissionActivity host = activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                AnalyticsLogger.logEvent(host, "GA_SHARE_APPSTORE_LINK");
                host.shareApp( host, "https://apps.apple.com/app/sample-app/id0000000000");
            }
        }

    }

    // Selects which of the handlers above runs.
    public final int action;

    public final BasePermissionActivity activity;

    public PermissionAndLinkClickListener(BasePermissionActivity basePermissionActivity, int action){
        super();
        this.action =action;
        activity = basePermissionActivity;
    }
}
