package co.o.gegz.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class GameFileUtils {
    public static boolean hasAsset(Context context, String name) {
        try {
            context.getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /* Copies the asset named after the target, plus the suffix, to the target. */
    public static void extractAsset(Context context, File target, String suffix) {
        try {
            OutputStream out = new FileOutputStream(target);
            copyAsset(context, target.getName() + suffix, out);
            out.close();
        } catch (IOException e) {
            DebugLog.log();
        }
    }

    /* The target exists and is as long as its asset. */
    public static boolean isFileValid(Context context, File target, String suffix) {
        try {
            return target.exists() && target.length() == copyAsset(context, target.getName() + suffix, null);
        } catch (IOException e) {
            return false;
        }
    }

    /* Reads the asset through, writing it to out unless out is null; returns its length. */
    private static long copyAsset(Context context, String name, OutputStream out) throws IOException {
        InputStream in = context.getAssets().open(name);
        byte[] buffer = new byte[8192];
        long length = 0;
        int count;
        while ((count = in.read(buffer)) > 0) {
            if (out != null) {
                out.write(buffer, 0, count);
            }
            length += count;
        }
        in.close();
        return length;
    }
}
