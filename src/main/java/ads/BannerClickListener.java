/*
 * Handles a click on an in-house ad using the link fields that InhouseResponseHandler stored in
 * the shared InhouseAd: a deeplink is used when both its type and value are set, otherwise
 * clickUrl is opened.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class BannerClickListener implements View.OnClickListener {
    public final InhouseAd manager;
    public final Context context;

    public BannerClickListener(InhouseAd manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (manager.deeplinkType != null && !manager.deeplinkType.isEmpty() && manager.deeplink != null && !manager.deeplink.isEmpty()) {
            InhouseAd.openDeeplink(manager, context, manager.deeplinkType, manager.deeplink);
        } else if (manager.clickUrl != null && !manager.clickUrl.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(manager.clickUrl));
            // NEW_TASK lets startActivity work from a non-activity context; with neither link set
            // the click does nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
