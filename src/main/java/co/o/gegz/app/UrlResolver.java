package co.o.gegz.app;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import co.o.gegz.util.DebugLog;

public final class UrlResolver {
    /* Resolves the link against the configured page; an empty link gives the page itself. */
    public static String resolveUrl(Context context, String link) {
        String pageUrl = AppState.getInstance(context).config.pageUrl;
        try {
            return new URL(new URL(pageUrl), link).toString();
        } catch (MalformedURLException e) {
            DebugLog.log();
            return link;
        }
    }
}
