package app.util;

import java.io.Closeable;
import java.io.IOException;

/** The app's string and stream helpers, under one name for all callers. */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** Closes each non-null closeable, ignoring the errors of closing. */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
