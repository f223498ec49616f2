package co.o.gegz.util;

public final class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /* The package name as a folder name: its dots become underscores. */
    public static String toDirName(String packageName) {
        return packageName.replace('.', '_');
    }
}
