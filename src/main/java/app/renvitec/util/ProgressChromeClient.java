/*
 * Swaps a web view and a loading view as page load progress is reported.
 */
package app.renvitec.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {

    public final View loadingView;
    public final WebView webView;

    public ProgressChromeClient(WebView webView, View loadingView) {
        this.webView = webView;
        this.loadingView = loadingView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the exact values 10 and 100 act, and values in between change nothing; if 10 is
        // never reported, the loading view is never shown.
        if (newProgress == 10) {
            webView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else if (newProgress == 100) {
            webView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }
}
