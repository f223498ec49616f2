/*
 * Dialog button listener that ends the launcher by finishing MainActivity.instance, the static
 * reference set in onCreate, rather than its stored activity.
 */
package com.lantetix.prprpr;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int which) {
        MainActivity.instance.finish();
    }
}
