package co.o.gegz.util;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "gegz";

    /* Logs the class, method and line that called it. */
    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
