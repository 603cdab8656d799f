/*
 * Opens AppConfig.adClickUrl in an ACTION_VIEW activity on click, first setting AdFlags.enabled to
 * false.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import config.AppConfig;

public final class OpenUrlClickListener implements View.OnClickListener {
    public final Context context;

    public OpenUrlClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            // The flag is cleared before startActivity, so it stays false even if starting the
            // activity throws and the exception is only printed.
            AdFlags.enabled = false;
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.adClickUrl))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
