/*
 * Receives the result of an in-house banner request and keeps the manager, context, container,
 * layout params and listener that drawing needs. On success the response text goes to
 * AdResponseParser with an InhouseResponseHandler; on failure the listener gets an ADS_INHOUSE
 * error.
 */
package ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import callbacks.AdCallback;
import model.AdNetwork;
import config.AdResponseParser;

public final class InhouseBannerCallback implements app.ads.AdCallback {
    public final InhouseAd manager;
    public final Context context;
    public final LinearLayout container;
    public final ViewGroup.LayoutParams layoutParams;
    public final AdCallback listener;

    public InhouseBannerCallback(
            InhouseAd manager,
            Context context,
            LinearLayout container,
            ViewGroup.LayoutParams layoutParams,
            AdCallback listener
    ) {
        this.manager = manager;
        this.context = context;
        this.container = container;
        this.layoutParams = layoutParams;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object response, int responseCode) {
        System.out.println("here is the response of INHOUSE banner header " +response);
        // The parse result goes to InhouseResponseHandler, which gets this object to reach the manager,
        // container and listener.
        new AdResponseParser().parse(response.toString(), new InhouseResponseHandler(this));
    }

    @Override
    public void onFailure(String error, int responseCode) {
        // Only the error text reaches the listener; the response code is dropped.
        listener.onAdFailed(AdNetwork.ADS_INHOUSE, error);
    }
}
