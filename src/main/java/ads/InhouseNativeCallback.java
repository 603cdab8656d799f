/*
 * Native counterpart of InhouseBannerCallback with the same fields and flow, except that
 * InhouseResponseHandler uses this object directly as its holder instead of building one.
 */
package ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import callbacks.AdCallback;
import model.AdNetwork;
import config.AdResponseParser;

public final class InhouseNativeCallback implements app.ads.AdCallback {
    public final InhouseAd manager;
    public final Context context;
    public final LinearLayout container;
    public final ViewGroup.LayoutParams layoutParams;
    public final AdCallback listener;

    public InhouseNativeCallback(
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
        System.out.println("here is the response of INHOUSE " + response);
        // A null response would throw here on toString(); the parsed ad is drawn into this
        // object's container.
        new AdResponseParser().parse(response.toString(), new InhouseResponseHandler(this));
    }

    @Override
    public void onFailure(String error, int responseCode) {
        // As in the banner callback, the response code is not passed on.
        listener.onAdFailed(
                AdNetwork.ADS_INHOUSE,
                error
        );
    }
}
