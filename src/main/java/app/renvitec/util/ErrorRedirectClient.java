/*
 * Web client that reacts only to unsupported-scheme load errors by closing the dialog and opening
 * a link cut out of the stored url.
 */
package app.renvitec.util;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.GameConstants;

public final class ErrorRedirectClient extends WebViewClient {

    public final ForegroundAppTracker host;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final String url;

    public ErrorRedirectClient(ForegroundAppTracker host, androidx.appcompat.app.AlertDialog dialog, String url) {
        this.host = host;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Other error codes are ignored, so the dialog stays open for them.
        if (error.getErrorCode() == ERROR_UNSUPPORTED_SCHEME) {
            dialog.dismiss();
            String url = this.url;
            // The target link sits between offset 50 and the channel parameter
            url = url.substring(50, url.indexOf("&channel="));
            GameConstants.openUrl(host.context, url);
        }
    }
}
