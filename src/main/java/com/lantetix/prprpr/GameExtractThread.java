/*
 * Background thread that extracts the game image again: it deletes any existing gameFile and
 * copies the matching ".ogg" asset to it through GameFileUtils. It then sends what=1 to
 * messageHandler, so MainMessageHandler can continue on the main thread.
 */
package com.lantetix.prprpr;

import android.os.Message;

import co.o.gegz.util.GameFileUtils;

final class GameExtractThread extends Thread {
    final MainActivity activity;

    GameExtractThread(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        if (activity.gameFile.exists()){
            activity.gameFile.delete();
        }
        GameFileUtils.extractAsset(MainActivity.instance,
                activity.gameFile, ".ogg");

        Message message = new Message();
        message.what = 1;
        activity.messageHandler.sendMessage(message);
    }
}
