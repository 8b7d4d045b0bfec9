/*
 * Gathers stateless static helpers of several kinds: pass-throughs to RxJava, kotlinx coroutine
 * and AndroidX calls, recursive file deletion, generic array creation and clearing, byte-size
 * formatting, a probe for the Android runtime, and Bundle read and write helpers. None of them
 * keeps state between calls, so no call order is required. Each works only on the arguments it is
 * given.
 */
package app.util2;

import app.log.LogLevel;
import app.log.Logger2;
import app.util.StringUtil;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.util.ObservableQueueDrain;
import io.reactivex.internal.util.QueueDrainHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.DelayKt;

public class CommonUtils {

    /**
     * RxJava's drain check for a queue-draining observer.
     */
    public static <T, U> boolean checkTerminated(boolean delayed, boolean empty, Observer<?> downstream, boolean errorMode, SimpleQueue<?> queue, Disposable upstream, ObservableQueueDrain<T, U> state) {
        // The result and every side effect come from QueueDrainHelper, so the argument order must
        // match that helper exactly.
        return QueueDrainHelper.checkTerminated(delayed, empty, downstream, errorMode, queue, upstream, state);
    }

    /**
     * RxJava's missed-work drain loop: each polled item goes to the drain's accept.
     */
    public static <T, U> void drainLoop(SimplePlainQueue<T> queue, Observer<? super U> downstream, boolean delayError, Disposable upstream, ObservableQueueDrain<T, U> sink) {
        QueueDrainHelper.drainLoop(queue, downstream, delayError, upstream, sink);
    }

    /**
     * Deletes depth-first, removing a directory's children before the directory itself, since
     * File.delete fails on a non-empty directory. A null argument returns without doing anything.
     * For a tree a/b/c.txt the order is c.txt, b, a. If b cannot be removed, c.txt is already gone
     * and a is never attempted.
     */
    public static void deleteRecursively(File file) throws IOException {
        if (file == null) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // An unlistable directory is left to the delete below, which then fails and throws.
            for (File child : files != null ? files : new File[0]) {
                deleteRecursively(child);
            }
        }
        // The same message is logged at WARN under the FileUtil tag and then thrown, so a caller
        // that catches the IOException still leaves a log entry.
        if (!file.delete()) {
            String msg = "Nie mogłem usunąć pliku : " + file;
            Logger2.write(LogLevel.WARN, "FileUtil", msg, null);
            throw new IOException("Nie mogłem usunąć pliku : " + file);
        }
    }

    /**
     * The array is backed by a plain Object[]. Assigning the result to a concrete array type such
     * as String[] at a call site throws ClassCastException. Zero yields an empty array.
     */
    public static final <E> E[] newArray(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        }

        return (E[]) new Object[capacity];
    }

    public static final int getColorCompat(android.content.Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Clears one slot so the array stops referencing the element. The Kotlin check throws for a
     * null array, and an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public static final <E> void resetAt(E[] array, int index) {
        Intrinsics.checkNotNullParameter(array, "$this$resetAt");
        array[index] = null;
    }

    /**
     * Clears the half-open range: (arr, 2, 5) nulls slots 2, 3 and 4, and fromIndex >= toIndex
     * clears nothing.
     */
    public static final <E> void resetRange(E[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "$this$resetRange");
        for (int i = fromIndex; i < toIndex; i++) {
            resetAt(array, i);
        }
    }

    /**
     * Picks the largest binary unit whose threshold the value reaches, divides by 2^10, 2^20 or
     * 2^30, and formats to two decimals. For 1536, the value is not below 1024 but is below
     * 1048576, so it becomes formatDecimal(1.5, 2) followed by KiB; 1023 stays 1023B. No unit
     * exists above GiB, so 2^40 bytes comes out as 1024 GiB.
     */
    public static String formatBytes(long bytes) {
        if (bytes < 0) return "0B";

        final String b = "B";
        final String kb = "KiB";
        final String mb = "MiB";
        final String gb = "GiB";

        return (bytes < 1024L)
                ? (new StringBuilder()).append(String.valueOf(bytes)).append(b).toString()
                : ((bytes < 1048576L)
                ? (new StringBuilder()).append(StringUtil.formatDecimal((double) bytes / (1 << 10), 2)).append(kb).toString()
                : ((bytes < 1073741824L)
                ? (new StringBuilder()).append(StringUtil.formatDecimal((double) bytes / (1 << 20), 2)).append(mb).toString()
                : (new StringBuilder()).append(StringUtil.formatDecimal((double) bytes / (1 << 30), 2)).append(gb).toString()));
    }

    /**
     * The caller passes its own continuation and gets back either the suspension marker or Unit,
     * following the Kotlin suspend-call convention.
     */
    public static final Object awaitDelay(long time, Continuation<? super Unit> continuation) {
        return DelayKt.delay(time, continuation);
    }

    public static boolean isAndroidRuntime() {
        boolean check = false;
        try {
            // A null loader means the bootstrap class loader, so the lookup succeeds only where
            // the class is on the boot class path. Passing false skips static initialization. Any
            // Exception, such as ClassNotFoundException, leaves the result false.
            Class.forName("android.app.Application", false, null);
            check = true;
        } catch (Exception ignore) {
        }

        return check;
    }

    /**
     * A newly created bundle is not stored in parent; the caller must put it back under key for
     * changes to persist.
     */
    public static android.os.Bundle getOrCreateBundle(android.os.Bundle parent, String key) {
        android.os.Bundle bundle = parent.getBundle(key);
        return (bundle == null) ? new android.os.Bundle() : bundle;
    }

    /**
     * Always writes under the fixed key value. Only Double and Long keep their type: an Integer 5
     * is stored as the string 5, and a null value throws NullPointerException at toString.
     */
    public static void putValue(android.os.Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", (Double) value);
        } else if (value instanceof Long) {
            bundle.putLong("value", (Long) value);
        } else {
            bundle.putString("value", value.toString());
        }
    }

    /**
     * value is unboxed only when condition is true, so null is harmless when condition is false
     * and throws NullPointerException otherwise; putIntIf follows the same rule.
     */
    public static void putBooleanIf(android.os.Bundle bundle, String key, Boolean value, boolean condition) {
        if (condition) {
            bundle.putBoolean(key, value);
        }
    }

    public static void putIntIf(android.os.Bundle bundle, String key, Integer value, boolean condition) {
        if (condition) {
            bundle.putInt(key, value);
        }
    }

    /**
     * Copies the list so later changes to value do not reach the bundle. A null list leaves key
     * untouched rather than clearing it.
     */
    public static void putStringList(android.os.Bundle bundle, String key, List<String> value) {
        if (value != null) {
            bundle.putStringArrayList(key, new ArrayList(value));
        }
    }

    /**
     * Returns defaultValue when name is absent or mapped to null. Otherwise the stored object's
     * class must be type or a subclass of it: a Long requested as Integer.class throws
     * IllegalStateException naming both classes.
     */
    public static <T> T getTyped(android.os.Bundle bundle, String name, Class<T> type, T defaultValue) {
        Object value = bundle.get(name);
        if (value == null) {
            return defaultValue;
        }
        if (!type.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(
                    String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                            name, type.getCanonicalName(), value.getClass().getCanonicalName()));
        }
        return (T) value;
    }
}
