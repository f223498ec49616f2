/* Stand-in for the update check: with no update server here it finds no update. */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "no update for " + context.getPackageName());
    }
}
