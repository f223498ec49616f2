/*
 * Loads the bundled config.properties asset once per process into a Properties table and copies
 * typed values into the public Config, all behind a lazily built singleton. Config fields are
 * fixed at construction, while the is… flag methods read the table on every call, so later changes
 * to the table reach only them. openLink starts a browser view intent from the application
 * context, and it can first resolve the link against pageUrl through UrlResolver.
 */
package co.o.gegz.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import co.o.gegz.util.DebugLog;

public final class AppState {
    public static boolean started = false;
    /**
     * Created by the first getInstance call; the Context passed to any later call is ignored.
     */
    private static AppState instance = null;

    public final Config config = new Config();
    /**
     * The application context rather than the caller's, because the singleton outlives any
     * activity that asked for it.
     */
    private final Context context;
    private final Properties settings = new Properties();

    public static final class Config {
        public boolean launchDirectly;
        public String pageUrl;
        public String wlmjUrl;
        public String txtjUrl;
        public String orientation;
        public boolean hideSettings;
        public String adPosition;
        public String adAlign;
        public String appSid;
        public String appSec;
        public int closeButtonSize;
        public int adRefreshLimit;
        public int autoCloseDelay;
    }

    private AppState(Context context) {
        this.context = context.getApplicationContext();
        try {
            // If the asset is missing or unreadable, the error is only logged and the table stays
            // empty, so every value below takes its default.
            InputStream in = context.getAssets().open("config.properties");
            settings.load(in);
            in.close();
        } catch (IOException e) {
            DebugLog.log();
        }
        // Boolean.parseBoolean gives true only for "true" in any case; a value such as "yes" or
        // "1" reads as false.
        config.launchDirectly = isSet("launchDirectly", false);
        config.pageUrl = settings.getProperty("pageUrl", "");
        config.wlmjUrl = settings.getProperty("wlmjUrl", "");
        config.txtjUrl = settings.getProperty("txtjUrl", "");
        config.orientation = settings.getProperty("orientation", "");
        config.hideSettings = isSet("hideSettings", false);
        config.adPosition = settings.getProperty("adPosition", "");
        config.adAlign = settings.getProperty("adAlign", "");
        config.appSid = settings.getProperty("appSid", "");
        config.appSec = settings.getProperty("appSec", "");
        // A value that is not a whole number, such as "12px", makes parseInt throw, so getInstance
        // fails.
        config.closeButtonSize = Integer.parseInt(settings.getProperty("closeButtonSize", "0"));
        config.adRefreshLimit = Integer.parseInt(settings.getProperty("adRefreshLimit", "0"));
        config.autoCloseDelay = Integer.parseInt(settings.getProperty("autoCloseDelay", "0"));
    }

    /**
     * Synchronized so that two threads calling at once cannot both build an instance.
     */
    public static synchronized AppState getInstance(Context context) {
        if (instance == null) {
            instance = new AppState(context);
        }
        return instance;
    }

    private boolean isSet(String key, boolean defValue) {
        // An absent key falls back to the default as text: with defValue true, getProperty gives
        // "true", which parses back to true.
        return Boolean.parseBoolean(settings.getProperty(key, String.valueOf(defValue)));
    }

    public boolean isBaiduAdEnabled(boolean defValue) {
        return isSet("baiduAdEnabled", defValue);
    }

    public boolean isExtraMenuDisabled(boolean defValue) {
        return isSet("extraMenuDisabled", defValue);
    }

    public boolean isAllAdsDisabled(boolean defValue) {
        return isSet("allAdsDisabled", defValue);
    }

    /* Opens the link in the system's browser, resolved against the page first when asked. */
    public void openLink(String url, boolean resolve) {
        if (resolve) {
            // UrlResolver hands the link back unchanged when either URL is malformed.
            url = UrlResolver.resolveUrl(context, url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context is the application context, not an activity, and Android
        // rejects an activity start from such a context without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openWlmj() {
        openLink(config.wlmjUrl, true);
    }

    public void openTxtj() {
        openLink(config.txtjUrl, true);
    }
}
