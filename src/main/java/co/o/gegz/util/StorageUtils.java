package co.o.gegz.util;

import android.os.Environment;

import java.io.File;

public final class StorageUtils {
    /* The external storage folder, or null when it is not mounted. */
    public static File getStorageDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }
}
