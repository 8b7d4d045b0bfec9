/*
 * Static null-tolerant text checks, half-up decimal rounding, locale formatting and quiet closing
 * of streams. Several methods only delegate: isNullOrEmpty to isEmpty, isPresent and hasText to
 * isNotBlank, roundTo to the double round, and formatFloat to formatDecimal. Changing a base
 * method therefore changes every method that delegates to it.
 */
package app.util;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** The app's string, number-rounding and stream helpers, under one name for all callers. */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        // Delegates to Android's TextUtils, so it needs the Android framework classes at run time,
        // unlike isEmpty.
        return TextUtils.isEmpty(text);
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        // trim removes only characters up to U+0020, so a no-break space counts as text.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean isPresent(CharSequence text) {
        return isNotBlank(text);
    }

    public static boolean hasText(CharSequence text) {
        return isNotBlank(text);
    }

    /** value rounded half up to the given number of decimals. */
    public static double round(double value, int decimals) {
        // BigDecimal cannot represent NaN or infinities, and its String constructor would throw,
        // so these values are returned unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        // Going through Double.toString rounds the shortest decimal form of the value. For
        // example, 1.005 becomes "1.005" and rounds to 1.01, although the binary value lies
        // slightly below 1.005. Ties go away from zero, so -2.5 at 0 decimals gives -3. Negative
        // decimals round to tens, hundreds and so on.
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static float round(float value, int decimals) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return value;
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }

    public static double roundTo(double value, int decimals) {
        return round(value, decimals);
    }

    public static String formatDecimal(double value, int decimals) {
        // Uses the device locale, so the decimal separator may be a comma: 2.5 at 2 decimals can
        // come out as "2,50".
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    public static String formatFloat(float value, int decimals) {
        // The float is widened to double first, so 0.1f keeps its binary error, which becomes
        // visible from 9 decimals as "0.100000001".
        return formatDecimal(value, decimals);
    }

    /** Closes each non-null closeable, ignoring the errors of closing. */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                // Only IOException is caught; any other exception from close propagates and leaves
                // the remaining closeables unclosed.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
