/*
 * Main-thread handler for GameExtractThread's what=1 completion message. It closes the progress
 * dialog, then shows the error dialog if gameFile is still missing or empty, and otherwise calls
 * openGameOrPage. Other what values are ignored.
 */
package com.lantetix.prprpr;

import android.os.Handler;
import android.os.Message;

final class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                if (activity.gameFile!=null&&(!activity.gameFile.exists()||activity.gameFile.length()<=0)) {
                    activity.showErrorDialog();
                } else {
                    activity.openGameOrPage();
                }
                break;
            default:
                break;
        }
    }
}
