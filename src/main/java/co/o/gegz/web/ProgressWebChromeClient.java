package co.o.gegz.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressWebChromeClient extends WebChromeClient {
    private ProgressBar progressBar;

    public final void setProgressBar(ProgressBar bar) {
        progressBar = bar;
    }

    /* Shows the load's progress on the bar, and hides it when the page is done */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
