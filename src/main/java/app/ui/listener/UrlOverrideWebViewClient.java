/*
 * WebView client that loads every clicked link inside the stored WebView and returns true, so the
 * link is never handed to another app.
 */
package app.ui.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideWebViewClient extends WebViewClient {
    public final WebView webView;

    public UrlOverrideWebViewClient(WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.webView.loadUrl(url);
        return true;
    }
}
