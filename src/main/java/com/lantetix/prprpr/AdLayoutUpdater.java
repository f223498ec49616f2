/*
 * Runnable that reveals the ad container and moves the emulator view clear of it. It reads the
 * container's height into activity.adHeight, then sets a bottom margin when the container is the
 * bottom slot and a top margin otherwise. It then shows the container and the close button.
 * EmulatorActivity hands it, with a Handler, to the close button's listener.
 */
package com.lantetix.prprpr;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aluto.tunshitiandi1_4.R;

final class AdLayoutUpdater implements Runnable {
    final EmulatorActivity activity;
    private final FrameLayout contentLayout;
    private final FrameLayout adContainer;
    private final Button closeButton;

    AdLayoutUpdater(EmulatorActivity emulatorActivity, FrameLayout emulatorView, FrameLayout container, Button closeBtn) {
        activity = emulatorActivity;
        contentLayout = emulatorView;
        adContainer = container;
        closeButton = closeBtn;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Only a container that is not yet visible is measured and margined; if it is already
        // visible, the current params are re-applied unchanged.
        if (adContainer.getVisibility() != View.VISIBLE) {
            activity.adHeight = adContainer.getHeight();
            // Example: a 50-pixel bottom container gives the emulator view margins of (0, 0, 0,
            // 50), which leaves the lower 50 pixels for the ad.
            if (adContainer.getId() == R.id.kidadoViewBottom)
                layoutParams.setMargins(0, 0, 0, activity.adHeight);
            else
                layoutParams.setMargins(0, activity.adHeight, 0, 0);
            adContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
        contentLayout.setLayoutParams(layoutParams);
    }
}
