/*
 * Routes navigation for the launcher's web page. A link whose text contains "yocoo=ok" loads
 * inside the same WebView, and any other link goes to AppState.openLink. A load error swaps the
 * page for fallbackUrl, and an SSL error cancels the load.
 */
package co.o.gegz.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.o.gegz.app.AppState;

public final class GameWebViewClient extends WebViewClient {
    private String fallbackUrl = "";

    /* Replaces the failed page with the fallback URL */
    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // The failed load is stopped and the view blanked before the fallback is requested, so the
        // error page is not left on screen.
        view.stopLoading();
        view.clearView();
        view.loadUrl(fallbackUrl);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler,
                                         SslError error) {
        // cancel() refuses the connection, so the page is not shown.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.indexOf("yocoo=ok") != -1) {
            view.loadUrl(url);
        } else {
            AppState.getInstance(view.getContext()).openLink(url, false);
        }
        // Returning true tells the WebView that this client has handled the URL, so the WebView's
        // own navigation does not also run.
        return true;
    }
}
