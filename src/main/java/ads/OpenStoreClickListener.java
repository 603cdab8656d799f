/*
 * Dialog button handler that leaves the app for a store page. It first clears the AdFlags.enabled
 * flag and then opens the configured store URL. If no activity can handle that URL, it opens the
 * Play Store web page for this app's package instead.
 */
package ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import config.AppConfig;

public final class OpenStoreClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String storeUrl = AppConfig.storeUrl;
        Context context = this.activity;
        // The flag is cleared before the launch, so it stays off even when both launches fail.
        AdFlags.enabled = false;
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(storeUrl)));
        } catch (ActivityNotFoundException e) {
            // Fall back to this app's Play Store page
            String packageName = context.getPackageName();
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public OpenStoreClickListener(Activity activity) {
        this.activity = activity;
    }
}
