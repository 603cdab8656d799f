package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import config.AppConfig;

/**
 * Opens the privacy policy (AppConfig.privacyUrl) from the splash terms.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final Context context;

    public PrivacyClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            // The app-open ad is not shown on the return from the browser.
            AdFlags.enabled = false;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.privacyUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
