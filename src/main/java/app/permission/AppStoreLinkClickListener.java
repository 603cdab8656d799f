/*
 * Logs an analytics event and then shares or opens a store link through the host activity when a
 * view is clicked. The action value fixed at construction picks the branch: 1 shares the Play
 * Store link, 0 shares the App Store link, and any other value opens the App Store link.
 */
package app.permission;

import android.view.View;

import analytics.AnalyticsLogger;

import kotlin.jvm.internal.Intrinsics;

public final class AppStoreLinkClickListener implements View.OnClickListener {
    public final BasePermissionActivity activity;
    @Override
    public final void onClick(View it) {
        // Label order does not matter here: only 0 and 1 have their own cases, so a value such as
        // 2 reaches default.
        switch(action){
            case 1 :{
                BasePermissionActivity host = activity;
                // Throws if the listener was built with a null activity, so no event is logged for
                // that click.
                Intrinsics.checkNotNullParameter(host, "this$0");
                AnalyticsLogger.logEvent(host, "GA_SHARE_PLAYSTORE_LINK");
                host.shareApp( host, "https://play.google.com/store/apps/details?id=com.example.sampleapp");
                break;
            }
            default:{
                BasePermissionActivity host = activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                AnalyticsLogger.logEvent(host, "GA_OPEN_APPSTORE_LINK");
                host.openAppStoreLink("https://apps.apple.com/app/sample-app/id0000000000");
                break;
            }
            case 0: {
                BasePermissionActivity host = activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                AnalyticsLogger.logEvent(host, "GA_SHARE_APPSTORE_LINK");
                host.shareApp( host, "https://apps.apple.com/app/sample-app/id0000000000" );
            }
        }
    }

    // Selects which of the handlers above runs.
    public final int action;

    public AppStoreLinkClickListener(BasePermissionActivity basePermissionActivity, int action){
        super();
        this.action = action;
        activity = basePermissionActivity;
    }
}
