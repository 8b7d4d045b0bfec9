package app.util2;

import async.CancellableContinuationImpl;
import async.DefaultExecutor;
import async.Delay;

import buffers.BufferExactObserver;

import app.ads.core.Intrinsics;

import compat.PermissionUtil;

import core.Unit;

import coroutines.Continuation;
import coroutines.ContinuationInterceptor;
import coroutines.CoroutineContext;

import disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import logs.Logger;
import loglevels.LogLevel;
import observers.QueueDrainObserver;
import queues.SimplePlainQueue;
import queues.SimpleQueue;
import reactive.Observer;
import strings.StringUtil;

public class CommonUtils {

    /**
     * Cancellation clears and stops whatever the flags say; otherwise only done plus an empty
     * queue completes, in either errorMode, and no path sends an error.
     */
    public static <T, U> boolean checkTerminated(boolean delayed, boolean empty, Observer<?> downstream, boolean errorMode, SimpleQueue<?> queue, Disposable upstream, QueueDrainObserver<T, U> state) {
        if (state.cancelled) {
            queue.clear();
            upstream.dispose();
            return true;
        }
        if (!delayed) {
            return false;
        }
        if (errorMode) {
            if (!empty) {
                return false;
            }

            if (upstream != null) {
                upstream.dispose();
            }

            downstream.onComplete();

            return true;
        } else if (empty) {
            if (upstream != null) {
                upstream.dispose();
            }

            downstream.onComplete();

            return true;
        }

        return false;
    }

    /**
     * Missed-work loop: missed starts at 1 for this call, and it returns only once wip drops to 0.
     */
    public static <T, U> void drainLoop(SimplePlainQueue<T> queue, Observer<? super U> downstream, boolean delayError, Disposable upstream, QueueDrainObserver<T, U> sink) {
        int missed = 1;

        for (; ; ) {
            if (checkTerminated(sink.done, queue.isEmpty(), downstream, delayError, queue, upstream, sink)) {
                return;
            }

            for (; ; ) {
                // done is read before poll; read after it, the producer could enqueue and finish
                // in between, so completion would fire with an item still queued.
                boolean d = sink.done;
                T t = queue.poll();
                boolean empty = t == null;

                if (checkTerminated(d, empty, downstream, delayError, queue, upstream, sink)) {
                    return;
                }

                if (empty) {
                    // A nonzero result means more work was signalled during this pass, so the
                    // outer loop runs again instead of returning.
                    missed = sink.wip.addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                    break;
                }

                // Each polled item is a buffer that goes straight to the buffer observer's downstream
                QueueDrainObserver bufferObserver = (BufferExactObserver) sink;
                Collection collection = (Collection) t;
                // Items go to the sink's own downstream field, while completion goes to the
                // downstream argument.
                bufferObserver.downstream.onNext(collection);
            }
        }
    }

    /**
     * Children go first, since a non-empty directory cannot be deleted; the first failure logs,
     * throws and leaves the rest.
     */
    public static void deleteRecursively(File file) throws IOException {
        if (file == null) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            String msg = "Nie mogłem usunąć pliku : " + file;
            Logger.write(LogLevel.WARN, "FileUtil", msg, null);
            throw new IOException("Nie mogłem usunąć pliku : " + file);
        }
    }

    /**
     * The runtime type is Object[], so assigning it to String[] throws ClassCastException.
     */
    public static final <E> E[] newArray(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.".toString());
        }

        return (E[]) new Object[capacity];
    }

    public static final int getColorCompat(android.content.Context context, int colorId) {
        return PermissionUtil.getColor(context, colorId);
    }

    public static final <E> void resetAt(E[] array, int index) {
        Intrinsics.checkNotNullParameter(array, "$this$resetAt");
        array[index] = null;
    }

    public static final <E> void resetRange(E[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "$this$resetRange");
        for (int i = fromIndex; i < toIndex; i++) {
            resetAt(array, i);
        }
    }

    /**
     * Binary steps: 1023 gives "1023B", and 1536 gives 1.5 at two decimals plus "KiB"; nothing
     * goes above GiB, and negatives give "0B".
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

    public static final Object awaitDelay(long time, Continuation<? super Unit> continuation) {
        if (time <= 0L) return Unit.INSTANCE;
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(com.google.android.gms.internal.ads.a.g(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        // At Long.MAX_VALUE no timer is set, so nothing here ever resumes it.
        if (time < Long.MAX_VALUE) {
            CoroutineContext coroutineContext = cancellableContinuationImpl.context;
            int bit = ContinuationInterceptor.CLASS_INIT;
            CoroutineContext.Element element = coroutineContext.get(ContinuationInterceptor.Key.INSTANCE);
            Delay continuationInterceptor = element instanceof Delay ? (Delay) element : null;
            if (continuationInterceptor == null) continuationInterceptor = DefaultExecutor.INSTANCE;
            continuationInterceptor.scheduleResumeAfterDelay(time, cancellableContinuationImpl);
        }
        Object result = cancellableContinuationImpl.getResult();
        return result;
    }

    public static boolean isAndroidRuntime() {
        boolean check = false;
        try {
            // A null loader means the bootstrap loader, and false skips static initialisation.
            Class.forName("android.app.Application", false, null);
            check = true;
        } catch (Exception ignore) {
        }

        return check;
    }

    public static android.os.Bundle getOrCreateBundle(android.os.Bundle parent, String key) {
        android.os.Bundle bundle = parent.getBundle(key);
        // A new bundle is not put into parent; the caller has to store it.
        return (bundle == null) ? new android.os.Bundle() : bundle;
    }

    /**
     * Only Double and Long keep their type under "value"; everything else is stored as its
     * toString text, and null throws.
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
     * With condition true, a null value throws on unboxing; otherwise value is ignored.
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

    public static void putStringList(android.os.Bundle bundle, String key, List<String> value) {
        if (value != null) {
            // The copy keeps later edits to the caller's list out of the bundle; a null list
            // leaves the key untouched.
            bundle.putStringArrayList(key, new ArrayList(value));
        }
    }

    public static <T> T getTyped(android.os.Bundle bundle, String name, Class<T> type, T defaultValue) {
        Object value = bundle.get(name);
        if (value == null) {
            return defaultValue;
        }
        // Subtypes pass; a primitive class such as int.class never matches the boxed value.
        if (!type.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(
                    String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                            name, type.getCanonicalName(), value.getClass().getCanonicalName()));
        }
        return (T) value;
    }
}
