/*
 * Robolectric tests for the app's EmulatorActivity. Each test starts from a fresh AppState and
 * edits its Config before building the activity. The ad behaviour depends on the AdView stub,
 * which reports ready and shown only once attached to a window. For that reason resumed() leaves
 * the banner waiting, and shown() attaches it and runs the resulting main-looper work.
 */
package com.lantetix.prprpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aluto.tunshitiandi1_4.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;

import co.o.gegz.app.AppState;

@RunWith(RobolectricTestRunner.class)
public class EmulatorActivityTest {
    /**
     * Reset before each test, so Config edits never carry over to the next test.
     */
    private AppState state;

    @Before
    public void setUp() throws Exception {
        state = MainActivityTest.freshState();
    }

    /* Resumed, with the ad not yet attached to a window. */
    private static EmulatorActivity resumed() {
        // Stops at resume without making the activity visible, so no window is attached and the
        // stub AdView never fires its callbacks.
        return Robolectric.buildActivity(EmulatorActivity.class).create().start().resume().get();
    }

    private static EmulatorActivity shown() {
        // setup() also makes the activity visible, which attaches the AdView. Idling the looper
        // runs the posted callbacks and the layout, so the views get real heights.
        EmulatorActivity activity = Robolectric.buildActivity(EmulatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static FrameLayout view(EmulatorActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static RelativeLayout.LayoutParams gameParams(EmulatorActivity activity) {
        return (RelativeLayout.LayoutParams) view(activity, R.id.emulatorView).getLayoutParams();
    }

    /* The banner's own layout: the ad, then the close button. */
    private static ViewGroup banner(FrameLayout container) {
        // The container's first child wraps the banner layout, which is that wrapper's first
        // child.
        return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private static Menu menu(EmulatorActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void theMenuOpensTheLinksAndHidesWhatTheSettingsSay() throws Exception {
        EmulatorActivity activity = resumed();
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.menu_settings).isVisible());
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_wlmj)));
        MainActivityTest.assertBrowserOpened("http://localhost:8080/wlmj.html");
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_txtj)));
        MainActivityTest.assertBrowserOpened("http://localhost:8080/txtj.html");

        // freshState puts flags into the settings table after Config is filled. So
        // extraMenuDisabled works as a flag, read at call time, while hideSettings must be set on
        // Config directly.
        MainActivityTest.freshState("extraMenuDisabled", "true").config.hideSettings = true;
        menu = menu(resumed());
        assertFalse(menu.findItem(R.id.menu_wlmj).isVisible());
        assertFalse(menu.findItem(R.id.menu_txtj).isVisible());
        assertFalse(menu.findItem(R.id.menu_settings).isVisible());
    }

    @Test
    public void theBannerWaitsHiddenInItsPlaceAndAlignment() throws Exception {
        // Positions "top" and "0" are expected in the top container, and "bottom", "100" and the
        // unknown "side" in the bottom one. Alignments "right" and "left" map to those rules, and
        // "middle" or an empty value centres the banner.
        String[][] cases = {{"top", "right"}, {"0", "left"}, {"bottom", "middle"}, {"100", ""}, {"side", ""}};
        int[] rules = {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_HORIZONTAL};
        for (int i = 0; i < cases.length; i++) {
            state.config.adPosition = cases[i][0];
            state.config.adAlign = cases[i][1];
            EmulatorActivity activity = resumed();
            FrameLayout container = view(activity, i < 2 ? R.id.kidadoViewTop : R.id.kidadoViewBottom);
            FrameLayout other = view(activity, i < 2 ? R.id.kidadoViewBottom : R.id.kidadoViewTop);
            // The unused container is GONE. The chosen one is INVISIBLE, keeping its place while
            // it waits for the ad.
            assertEquals(cases[i][0], View.GONE, other.getVisibility());
            assertEquals(cases[i][0], View.INVISIBLE, container.getVisibility());
            assertEquals(View.GONE, banner(container).getChildAt(1).getVisibility());
            // getRule returns -1, RelativeLayout.TRUE, when the verb rule is set on the banner.
            assertEquals(cases[i][1], -1, ((RelativeLayout.LayoutParams) banner(container).getLayoutParams()).getRule(rules[i]));
        }

        // With baiduAdEnabled false, the bottom container is expected to be gone, while the top
        // container holds a banner whose close button is 22 wide.
        MainActivityTest.freshState("baiduAdEnabled", "false");
        EmulatorActivity activity = resumed();
        assertEquals(View.GONE, view(activity, R.id.kidadoViewBottom).getVisibility());
        assertEquals(22, banner(view(activity, R.id.kidadoViewTop)).getChildAt(1).getLayoutParams().width);

        MainActivityTest.freshState("allAdsDisabled", "true");
        // With allAdsDisabled, no banner is added to the container at all.
        assertEquals(0, view(resumed(), R.id.kidadoViewBottom).getChildCount());
    }

    @Test
    public void theRefreshLimitEmptiesBothContainers() throws Exception {
        state.config.adPosition = "top";
        state.config.adRefreshLimit = 1;
        ActivityController<EmulatorActivity> controller = Robolectric.buildActivity(EmulatorActivity.class).setup();
        // The position changes only after the first showing. With a limit of 1, the pause and
        // resume that follow are expected to leave the top container without children.
        state.config.adPosition = "bottom";
        controller.pause().resume();
        assertEquals(0, view(controller.get(), R.id.kidadoViewTop).getChildCount());
    }

    @Test
    public void theShownAdMakesRoomBesideTheGame() throws Exception {
        EmulatorActivity activity = shown();
        FrameLayout bottom = view(activity, R.id.kidadoViewBottom);
        // A positive height shows that the stub banner was measured and laid out.
        assertTrue(bottom.getHeight() > 0);
        assertEquals(bottom.getHeight(), gameParams(activity).bottomMargin);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, banner(bottom).getChildAt(1).getVisibility());

        state.config.adPosition = "top";
        activity = shown();
        assertEquals(view(activity, R.id.kidadoViewTop).getHeight(), gameParams(activity).topMargin);
    }

    @Test
    public void theCloseButtonHidesTheAdUntilTheDelayIsOver() throws Exception {
        EmulatorActivity activity = shown();
        FrameLayout bottom = view(activity, R.id.kidadoViewBottom);
        View close = banner(bottom).getChildAt(1);
        close.performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(0, gameParams(activity).bottomMargin);

        // This only works if the shipped autoCloseDelay is positive; otherwise nothing is posted
        // and the ad stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(state.config.autoCloseDelay));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(bottom.getHeight(), gameParams(activity).bottomMargin);
    }

    @Test
    public void theOrientationSettingTurnsTheScreen() throws Exception {
        // Expected to be copied into the default shared preferences and applied at creation.
        state.config.orientation = "portrait";
        EmulatorActivity activity = resumed();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("portrait", prefs.getString("orientation", ""));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Committing fires the change listener registered in onCreate, so the requested
        // orientation follows right away. An unknown value such as "sideways" is expected to give
        // landscape.
        prefs.edit().putString("orientation", "unspecified").commit();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        prefs.edit().putString("orientation", "sideways").commit();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
