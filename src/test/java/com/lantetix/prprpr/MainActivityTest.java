/*
 * Robolectric tests for MainActivity, plus helpers that EmulatorActivityTest shares. freshState
 * rebuilds the AppState singleton by reflection, start waits out the game extraction, and
 * assertBrowserOpened checks the next started activity. The tests cover extraction and its failure
 * dialog, direct launch, the web page with its progress bar and link handling, and the buttons and
 * back key.
 */
package com.lantetix.prprpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.aluto.tunshitiandi1_4.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import co.o.gegz.app.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected to match the shipped pageUrl; the links checked below are resolved against it.
     */
    static final String PAGE = "http://localhost:8080/index.html";

    /* A new process's state: the shipped settings, with the given flags set over them. */
    static AppState freshState(String... flags) throws Exception {
        // Clearing the private static field makes getInstance read the asset again, as a new
        // process would.
        Field instance = AppState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppState state = AppState.getInstance(RuntimeEnvironment.getApplication());
        // Flags go into the table only after Config has been filled, so they reach the methods
        // that read the table on each call, not Config. They come as key/value pairs; an odd count
        // throws ArrayIndexOutOfBoundsException.
        Field settings = AppState.class.getDeclaredField("settings");
        settings.setAccessible(true);
        for (int i = 0; i < flags.length; i += 2) {
            ((Properties) settings.get(state)).setProperty(flags[i], flags[i + 1]);
        }
        return state;
    }

    /* Starts the app and waits until the game is extracted. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 250 times at 20 ms, about 5 seconds, idling the main looper each round so
        // posted messages run. It stops as soon as there is no dialog or it is hidden.
        for (int i = 0; i < 250 && activity.progressDialog != null && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static void assertBrowserOpened(String url) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check starts
        // in order; with none left, the null result fails here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Before
    public void setUp() throws Exception {
        // Gives every test the shipped settings and no flags.
        freshState();
    }

    @Test
    public void firstStartExtractsTheGameAndASecondStartGoesOnAtOnce() throws Exception {
        MainActivity first = start();
        assertFalse(first.progressDialog.isShowing());
        // The folder is the package name with dots turned into underscores:
        // "com.aluto.tunshitiandi1_4" becomes "com_aluto_tunshitiandi1_4".
        assertTrue(first.gameFile.getPath().endsWith("com_aluto_tunshitiandi1_4/aloto.nes"));
        assertEquals(24592, first.gameFile.length());

        // The file from the first start is still present and full length, so no progress dialog is
        // created and the page shows at once.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(second.progressDialog);
        assertEquals(View.VISIBLE, second.findViewById(R.id.dayshow).getVisibility());
    }

    @Test
    public void aMissingOrEmptyGameFileShowsTheErrorDialogWhoseButtonCloses() throws Exception {
        /* A file stands where the game folder goes, so the game cannot be written. */
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "com_aluto_tunshitiandi1_4");
        // A plain file takes the folder's name, so the game file cannot be created under it.
        new FileOutputStream(folder).close();
        MainActivity missing = start();
        assertFalse(missing.gameFile.exists());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.dayshow).getVisibility());
        // Removed so the next start can extract normally.
        folder.delete();

        MainActivity activity = start();
        // The game file is emptied, then message 1 is sent to the activity's handler; the test
        // expects an error dialog whose positive button finishes the activity.
        new FileOutputStream(activity.gameFile).close();
        activity.messageHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchDirectlyStartsTheGameAndFinishes() throws Exception {
        // launchDirectly is a Config field, so it is set there after freshState, before the
        // activity starts.
        AppState.getInstance(RuntimeEnvironment.getApplication()).config.launchDirectly = true;
        MainActivity activity = start();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmulatorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.gameFile.getPath(), intent.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageLoadsWithItsProgressAndTheAdRoot() throws Exception {
        MainActivity activity = start();
        WebView page = activity.findViewById(R.id.dayshow);
        ShadowWebView shadowPage = shadowOf(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(PAGE, shadowPage.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kidado_root).getVisibility());
        // The update stub logs under this tag, so a log entry shows the update check was called.
        assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());

        ProgressBar bar = activity.findViewById(R.id.dayshowProgressBar);
        // The page's chrome client drives the bar: at 40 it shows the value, and at 100 it hides
        // the bar.
        shadowPage.getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowPage.getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pageLinksLoadHereOrInTheBrowserAndErrorsAreHandled() throws Exception {
        MainActivity activity = start();
        WebView page = activity.findViewById(R.id.dayshow);
        ShadowWebView shadowPage = shadowOf(page);

        // A URL on the page's own address, here with a query, loads in the WebView; another
        // address goes to the browser.
        assertTrue(shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, PAGE + "?yocoo=ok"));
        assertEquals(PAGE + "?yocoo=ok", shadowPage.getLastLoadedUrl());
        assertTrue(shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:8080/other.html"));
        assertBrowserOpened("http://localhost:8080/other.html");

        // After a load error the page is expected to load an empty URL in its place.
        shadowPage.getWebViewClient().onReceivedError(page, -2, "", PAGE);
        assertEquals("", shadowPage.getLastLoadedUrl());

        boolean[] cancelled = {false};
        // The handler records cancel, and the SslError itself is null, so the client must cancel
        // without reading it.
        shadowPage.getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void theButtonsStartTheGameOpenTheLinksAndQuit() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.start).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmulatorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.gameFile.getPath(), intent.getDataString());

        activity.findViewById(R.id.wlmj).performClick();
        assertBrowserOpened("http://localhost:8080/wlmj.html");
        activity.findViewById(R.id.txtj).performClick();
        assertBrowserOpened("http://localhost:8080/txtj.html");

        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.quit).performClick();
        assertTrue(activity.isFinishing());

        MainActivity other = start();
        // The back key is expected to finish the activity, like the quit button.
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
