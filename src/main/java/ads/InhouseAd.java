package ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import app.ads.AdLoader2;
import callbacks.AdCallback;

/**
 * The app's own (in-house) ads, served by the engine server: requests one for a placement and
 * draws the answer (an image with a click-through link or deep link, or web content) into a
 * container.
 */
public final class InhouseAd {
    /** AdLoader2 placement code of in-house ad requests. */
    public static final int PLACEMENT_INHOUSE = 4;

    public String clickUrl;
    public String deeplinkType;
    public String deeplink;

    /** Asks the engine server for the placement's banner; the answer is drawn into container. */
    public void loadBanner(Context context, LinearLayout container, String placement, AdCallback listener) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AdLoader2 loader = new AdLoader2(context, new InhouseBannerCallback(this, context, container, params, listener), PLACEMENT_INHOUSE);
        loader.setPlacement(placement);
        loader.requestInhouseBanner(placement);
    }

    /** Same request for a native placement; the answer is drawn by InhouseResponseHandler. */
    public void loadNative(Context context, LinearLayout container, String placement, AdCallback listener) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AdLoader2 loader = new AdLoader2(context, new InhouseNativeCallback(this, context, container, params, listener), PLACEMENT_INHOUSE);
        loader.setPlacement(placement);
        loader.requestInhouseBanner(placement);
    }

    public static void showImageAd(InhouseAd manager, Context context, LinearLayout container, String src,
                                   ViewGroup.LayoutParams layoutParams, AdCallback listener) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(layoutParams);
        image.setAdjustViewBounds(true);
        if (src != null && !src.isEmpty()) {
            Picasso.get().load(src).into(image);
        }
        image.setOnClickListener(new BannerClickListener(manager, context));
        container.removeAllViews();
        container.addView(image);
        listener.onAdLoaded(container);
    }

    public static void showWebAd(InhouseAd manager, String type, LinearLayout layout, String html, AdCallback listener) {
        WebView webView = new WebView(layout.getContext());
        webView.setWebViewClient(new InhouseWebViewClient());
        webView.loadData(html == null ? "" : html, "text/html", null);
        layout.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Opens the deep link; when no app takes it, the ad's click URL instead. */
    public static void openDeeplink(InhouseAd manager, Context context, String type, String value) {
        AdFlags.enabled = false;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            if (manager.clickUrl != null && !manager.clickUrl.isEmpty()) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(manager.clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
