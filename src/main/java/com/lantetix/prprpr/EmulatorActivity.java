/*
 * Emulator screen that adds a banner ad, two extra menu entries and an orientation rule on top of
 * the base emulator activity, all driven by AppState's config. On each resume, unless all ads are
 * disabled, it picks the top or bottom ad slot, builds the ad with an optional close button and
 * leaves the slot INVISIBLE. AdViewEventListener and AdSizeHandler then measure the slot and
 * reveal it once an ad shows. AdSizeHandler and AdLayoutUpdater write adHeight.
 */
package com.lantetix.prprpr;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aluto.tunshitiandi1_4.R;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.umeng.analytics.MobclickAgent;

import co.o.gegz.app.AppState;
import co.o.gegz.util.DebugLog;
import co.o.gegz.util.StringUtils;

import java.util.Random;

public class EmulatorActivity extends com.androidemu.EmulatorActivity {
    /**
     * Height in pixels of the active ad container, written when the emulator view is margined
     * around it.
     */
    protected int adHeight;
    /**
     * Number of resumes since the ad slots were last fully cleared; onResume compares it with
     * config.adRefreshLimit.
     */
    private int adCounter = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        // The two extra items open AppState's pages and report the event as consumed; any other
        // item goes to the base emulator menu.
        if (item.getItemId() == R.id.menu_wlmj) {
            AppState.getInstance(this).openWlmj();
            res = true;
        } else if (item.getItemId() == R.id.menu_txtj) {
            AppState.getInstance(this).openTxtj();
            res = true;
        }else{
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The menu resource must declare all three ids, because each findItem result is used
        // directly. The extra items are hidden when isExtraMenuDisabled is true, and settings is
        // hidden when config.hideSettings is set.
        boolean showExtraMenu = !AppState.getInstance(this).isExtraMenuDisabled(false);
        MenuItem wlItem = menu.findItem(R.id.menu_wlmj);
        wlItem.setVisible(showExtraMenu);
        MenuItem txItem = menu.findItem(R.id.menu_txtj);
        txItem.setVisible(showExtraMenu);

        boolean showSettings = !AppState.getInstance(this).config.hideSettings;
        MenuItem setting = menu.findItem(R.id.menu_settings);
        setting.setVisible(showSettings);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.updateOnlineConfig(this);
        // 检查是否关闭所有广告
        if (!AppState.getInstance(this).isAllAdsDisabled(false)) {
            final FrameLayout layoutView = (FrameLayout) findViewById(R.id.emulatorView);
            final FrameLayout topLayoutView = (FrameLayout) findViewById(R.id.kidadoViewTop);
            FrameLayout bottomLayoutView = (FrameLayout) findViewById(R.id.kidadoViewBottom);

            FrameLayout container = bottomLayoutView;
            // When isBaiduAdEnabled is false, the shared config is changed in place to force the
            // top slot and a 22-pixel close button. The position check below then takes the "top"
            // branch.
            if (!AppState.getInstance(this).isBaiduAdEnabled(false)) {
                AppState.getInstance(this).config.adPosition = "top";
                AppState.getInstance(this).config.closeButtonSize = 22;
                vkeypad.isTop = true;
            }

            // 广告显示位置
            if (StringUtils.isEmpty(AppState.getInstance(this).config.adPosition)
                    || AppState.getInstance(this).config.adPosition.equalsIgnoreCase("bottom")) {
                topLayoutView.setVisibility(View.GONE);
                container = bottomLayoutView;
                vkeypad.isTop = false;
            } else if (AppState.getInstance(this).config.adPosition.equalsIgnoreCase("top")) {
                bottomLayoutView.setVisibility(View.GONE);
                container = topLayoutView;
                vkeypad.isTop = true;
            } else {
                // A number is the percentage chance of showing the ad at the bottom
                try {
                    int num = Integer.parseInt(AppState.getInstance(this).config.adPosition);
                    Random rd = new Random();
                    // The roll is 1 to 100. With adPosition "30", rolls of 1 to 30 pick the bottom
                    // and 31 to 100 pick the top. "0" or a negative number always picks the top,
                    // and "100" or more always picks the bottom.
                    int cnt = rd.nextInt(100) + 1;
                    DebugLog.log();
                    if (cnt <= num) {
                        topLayoutView.setVisibility(View.GONE);
                        container = bottomLayoutView;
                        vkeypad.isTop = false;
                    } else {
                        bottomLayoutView.setVisibility(View.GONE);
                        container = topLayoutView;
                        vkeypad.isTop = true;
                    }
                } catch (Exception ex) {
                    // A non-numeric value such as "center" throws NumberFormatException and falls
                    // back to the bottom slot.
                    topLayoutView.setVisibility(View.GONE);
                    container = bottomLayoutView;
                    vkeypad.isTop = false;
                }
            }

            // Removes the previous resume's ad from the chosen slot before a new one is built.
            container.removeAllViews();

            // 添加百度广告
            AdView.setAppSid(this, AppState.getInstance(this).config.appSid);
            AdView.setAppSec(this, AppState.getInstance(this).config.appSec);
            AdSettings.setKey(new String[]{"baidu", ""});


            final RelativeLayout adAllLayout = new RelativeLayout(this);
            final Button closeBtn = new Button(this);
            closeBtn.setBackgroundResource(R.drawable.kidado_click_close_ad);
            final Handler handler = new Handler();
            // The close listener gets the views, this Handler, this updater, which can show the ad
            // again, and the delay from config.autoCloseDelay.
            final AdLayoutUpdater adLayoutUpdater = new AdLayoutUpdater(this, layoutView, container, closeBtn);

            final int autoCloseDelayMillis = AppState.getInstance(this).config.autoCloseDelay;
            closeBtn.setOnClickListener(new CloseAdClickListener(this, layoutView, container, closeBtn, handler, adLayoutUpdater, autoCloseDelayMillis));
            final AdView ad = new AdView(this);
            // Event chain: the ad view reports a shown ad to adViewListener, which messages
            // adSizeHandler to margin the emulator view and reveal this container.
            final AdSizeHandler adSizeHandler = new AdSizeHandler(this, container, layoutView, closeBtn);
            final AdViewEventListener adViewListener = new AdViewEventListener(this, adSizeHandler);
            ad.setListener(adViewListener);

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            adAllLayout.addView(ad, adParams);

            // With a size of 0 or less the button is created and wired but never added to the
            // layout. Example: size 22 gives a 22 by 22 pixel button, 15 pixels from the left and
            // centred vertically.
            if (AppState.getInstance(this).config.closeButtonSize > 0) {
                RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                closeButtonParams.leftMargin = 15;
                closeButtonParams.width = AppState.getInstance(this).config.closeButtonSize;
                closeButtonParams.height = AppState.getInstance(this).config.closeButtonSize;
                adAllLayout.addView(closeBtn, closeButtonParams);
            }


            // "left" and "right" pin the ad group to that side, while an empty value, "middle" or
            // any other text keeps it centred.
            int alignRule = RelativeLayout.CENTER_HORIZONTAL;
            if (!StringUtils.isEmpty(AppState.getInstance(this).config.adAlign)) {
                if (AppState.getInstance(this).config.adAlign.equalsIgnoreCase("left")) {
                    alignRule = RelativeLayout.ALIGN_PARENT_LEFT;
                } else if (AppState.getInstance(this).config.adAlign.equalsIgnoreCase("middle")) {
                    // keeps the centred default
                } else if (AppState.getInstance(this).config.adAlign.equalsIgnoreCase("right")) {
                    alignRule = RelativeLayout.ALIGN_PARENT_RIGHT;
                }
            }

            RelativeLayout.LayoutParams adAlignParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adAlignParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            adAlignParams.addRule(alignRule, RelativeLayout.TRUE);


            // adAllLayout holds the ad and its close button, and adAlignLayout places that group
            // inside the container.
            RelativeLayout adAlignLayout = new RelativeLayout(this);
            adAlignLayout.addView(adAllLayout, adAlignParams);
            // Example with a limit of 3: resumes one to three raise the count from 0 to 3, and the
            // fourth empties both slots and resets it to 0. A limit of 0 or less clears on every
            // resume. The new ad is added below in either case.
            if (AppState.getInstance(this).config.adRefreshLimit <= adCounter) {
                DebugLog.log();
                topLayoutView.removeAllViews();
                bottomLayoutView.removeAllViews();
                container.removeAllViews();
                adCounter = 0;
            } else {
                adCounter++;
            }
            container.addView(adAlignLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // INVISIBLE rather than GONE, so the container still takes part in layout and
            // AdSizeHandler can measure it. The container and close button stay hidden until an ad
            // is shown.
            container.setVisibility(View.INVISIBLE);
            closeBtn.setVisibility(View.GONE);
        }
        MobclickAgent.onResume(this);
    }

    /*
     * Handles changes to the Shared Preferences. A change of the
     * orientation setting is applied to this activity right away.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences theSharedPreferences,
                                          String theKey) {

        // A config orientation is used only if it is "landscape", "portrait" or "unspecified",
        // ignoring case; hasSetting records whether config supplied one.
        String modeString = "";
        boolean hasSetting = true;
        if (!StringUtils.isEmpty(AppState.getInstance(this).config.orientation)
                && (AppState.getInstance(this).config.orientation.equalsIgnoreCase("landscape")
                || AppState.getInstance(this).config.orientation.equalsIgnoreCase("portrait")
                || AppState.getInstance(this).config.orientation.equalsIgnoreCase("unspecified"))) {
            modeString = AppState.getInstance(this).config.orientation;
        }
        // Default value
        if (modeString.equals("")) {
            hasSetting = false;
            modeString = "landscape";
        }

        // A stored preference wins: a known value is used and an unknown one becomes landscape.
        // With no stored value, a config value is written to the preference; with no config value
        // either, landscape is used and nothing is written. Example: config "portrait" and no
        // preference writes and uses "portrait".
        String mode = theSharedPreferences.getString("orientation", "");
        if (mode.equals("")) {
            if (hasSetting) {
                theSharedPreferences.edit().putString("orientation", modeString).commit();
            }
        } else {
            if (mode.equalsIgnoreCase("landscape")
                    || mode.equalsIgnoreCase("portrait")
                    || mode.equalsIgnoreCase("unspecified")) {
                modeString = mode;
            } else {
                modeString = "landscape";
            }
        }

        // Only the "orientation" key is handled here. Other keys go to the base class, after the
        // preference may already have been written above.
        if ("orientation".equals(theKey)) {
            int rotationMode;
            if (modeString.equals("landscape")) {
                // Construct rotation flags mode
                rotationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (modeString.equals("portrait")) {
                // Construct rotation flags mode
                rotationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                // Construct rotation flags mode
                rotationMode = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            // Apply the rotation flags mode
            setRequestedOrientation(rotationMode);
        } else {
            super.onSharedPreferenceChanged(theSharedPreferences, theKey);
        }
    }

}
