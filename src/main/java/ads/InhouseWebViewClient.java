package ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InhouseWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is handled here, and the target URL is loaded in this same view
        // instead.
        view.loadUrl(url);
        return true;
    }
}
