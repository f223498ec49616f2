/*
 * Stand-in for the banner ad SDK's AdView: no ad is fetched. Once attached to a
 * window it reports a blank banner to its listener as ready, then as shown.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
    private AdViewListener listener;

    public AdView(Context context) {
        super(context);
    }

    /* No ad is fetched, so the app's id and secret go nowhere. */
    public static void setAppSid(Context context, String sid) {
    }

    public static void setAppSec(Context context, String sec) {
    }

    public void setListener(AdViewListener adViewListener) {
        listener = adViewListener;
    }

    /* A banner of 320 x 50 dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
                resolveSize((int) (50 * density), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        }
    }
}
