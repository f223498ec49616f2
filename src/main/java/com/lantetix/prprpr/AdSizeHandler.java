/*
 * Handler that lays out the ad once AdViewEventListener reports that an ad was shown. It overrides
 * dispatchMessage, so every message runs the same step whatever its what value. That step measures
 * the container, stores the height in activity.adHeight and sets the margin on the matching side
 * of the emulator view. Then it shows the container and the close button.
 */
package com.lantetix.prprpr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aluto.tunshitiandi1_4.R;

import co.o.gegz.util.DebugLog;

final class AdSizeHandler extends Handler {
    final EmulatorActivity activity;
    private final FrameLayout adContainer;
    private final FrameLayout contentLayout;
    private final Button closeButton;

    AdSizeHandler(EmulatorActivity emulatorActivity, FrameLayout container, FrameLayout emulatorView, Button closeBtn) {
        activity = emulatorActivity;
        adContainer = container;
        contentLayout = emulatorView;
        closeButton = closeBtn;
    }

    @Override
    public final void dispatchMessage(Message message) {
        // A GONE container is skipped; EmulatorActivity uses GONE for the unused slot. The active
        // slot is left INVISIBLE, so it still has a measured height here.
        if (adContainer.getVisibility() != View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            activity.adHeight = adContainer.getHeight();
            DebugLog.log();
            if (adContainer.getId() == R.id.kidadoViewBottom)
                layoutParams.setMargins(0, 0, 0, activity.adHeight);
            else
                layoutParams.setMargins(0, activity.adHeight, 0, 0);
            // The margins are applied before the container becomes visible, so the emulator view
            // has already moved when the ad appears.
            contentLayout.setLayoutParams(layoutParams);
            adContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
