/*
 * Ad-view listener whose only active job is to pass on the "ad shown" event. onAdShow sends an
 * empty message to the handler it was given, which in EmulatorActivity is AdSizeHandler, and that
 * handler lays out the ad. A failure is only logged, and the remaining callbacks do nothing.
 */
package com.lantetix.prprpr;

import android.os.Handler;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

import co.o.gegz.util.DebugLog;

final class AdViewEventListener implements AdViewListener {
    final EmulatorActivity activity;
    private final Handler handler;

    AdViewEventListener(EmulatorActivity emulatorActivity, Handler h) {
        activity = emulatorActivity;
        handler = h;
    }

    @Override
    public final void onAdClick(JSONObject jsonobject) {
    }

    @Override
    public final void onAdFailed(String s) {
        DebugLog.log();
    }

    @Override
    public final void onAdReady(AdView adview) {
    }

    @Override
    public final void onAdShow(JSONObject jsonobject) {
        DebugLog.log();
        // AdSizeHandler ignores the what value and reads the sizes from the views itself, so the 1
        // only labels the event.
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onAdSwitch() {
    }

    @Override
    public final void onVideoClickAd() {
    }

    @Override
    public final void onVideoClickClose() {
    }

    @Override
    public final void onVideoClickReplay() {
    }

    @Override
    public final void onVideoError() {
    }

    @Override
    public final void onVideoFinish() {
    }

    @Override
    public final void onVideoStart() {
    }
}
