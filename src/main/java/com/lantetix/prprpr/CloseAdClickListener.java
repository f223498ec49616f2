/*
 * Click handler for a banner's close button in EmulatorActivity. It holds the views and the
 * handler it changes. The ad is shown again by the AdLayoutUpdater, which this listener only
 * schedules on the handler.
 */
package com.lantetix.prprpr;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

final class CloseAdClickListener implements View.OnClickListener {
    final EmulatorActivity activity;
    private final FrameLayout contentLayout;
    private final FrameLayout adContainer;
    private final Button closeButton;
    private final Handler handler;
    private final AdLayoutUpdater adLayoutUpdater;
    /**
     * Zero or less means nothing is scheduled, so the ad stays hidden until something else shows
     * it.
     */
    private final int delayMillis;

    CloseAdClickListener(EmulatorActivity emulatorActivity, FrameLayout emulatorView, FrameLayout container, Button closeBtn,
                         Handler h, AdLayoutUpdater layoutUpdater, int autoCloseDelayMillis) {
        activity = emulatorActivity;
        contentLayout = emulatorView;
        adContainer = container;
        closeButton = closeBtn;
        handler = h;
        adLayoutUpdater = layoutUpdater;
        delayMillis = autoCloseDelayMillis;
    }

    /* Hides the ad and gives the game view the whole screen; the ad comes back after the delay */
    @Override
    public final void onClick(View view) {
        // The cast assumes the game view sits in a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The top or bottom margin had reserved the banner's height. Clearing both lets the game
        // view fill the freed space.
        layoutParams.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(layoutParams);
        adContainer.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        if (delayMillis > 0) {
            handler.postDelayed(adLayoutUpdater, delayMillis);
        }
    }
}
