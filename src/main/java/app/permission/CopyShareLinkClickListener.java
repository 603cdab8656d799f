/*
 * Logs an analytics event and hands the App Store link to the host activity when a view is
 * clicked. Action 0 copies the link through copyAppLink, and every other action value shares it
 * through shareApp. Both branches check the host for null first, so a listener built without an
 * activity throws on click.
 */
package app.permission;

import android.view.View;

import analytics.AnalyticsLogger;

import kotlin.jvm.internal.Intrinsics;

public final class CopyShareLinkClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        switch(action){
            default: {
                BasePermissionActivity host = activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                AnalyticsLogger.logEvent(host, "GA_SHARE_APPSTORE_LINK");
                host.shareApp(host,"https://apps.apple.com/app/sample-app/id0000000000");
                break;
            }
            case 0:{
                BasePermissionActivity host = activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                // The copy branch logs its own event name, so copies and shares are counted
                // separately.
                AnalyticsLogger.logEvent(host, "GA_COPY_APPSTORE_LINK");
                host.copyAppLink(host,"https://apps.apple.com/app/sample-app/id0000000000");
            }
        }

    }

    public final BasePermissionActivity activity;

    // Selects which of the handlers above runs.
    public final int action;

    public CopyShareLinkClickListener(BasePermissionActivity basePermissionActivity, int action){
        super();
        this.action = action;
        activity = basePermissionActivity;
    }
}
