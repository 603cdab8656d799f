package ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InhouseWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is cancelled, and the URL string itself is loaded as HTML content
        // instead.
        view.loadData(url, "text/html", null);
        return true;
    }
}
