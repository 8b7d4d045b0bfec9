/*
 * Global logger: every static level method funnels into write, which builds a LogRecord from
 * level, tag, message and optional throwable and hands it to the one sink held by INSTANCE. That
 * sink must be installed, for example through LogModule, and report itself initialized before the
 * first call, or write throws. While the sink is enabled, write also keeps the newest sixteen
 * message texts in recentMessages, newest first.
 */
package app.log;

import app.image.LogRecord;
import app.logging.LogSink;
import app.field.FieldContract;
import app.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

public enum Logger2 {
    INSTANCE;

    /**
     * Shared across threads and guarded by synchronizing on the deque itself; write caps it at 16
     * entries.
     */
    public static final Deque<String> recentMessages = new ArrayDeque<>(16);

    public LogSink sink;

    public static void debug(String prefix, String message) {
        write(LogLevel.DEBUG, prefix, message, null);
    }

    /**
     * Both FieldContract variants ignore the contract argument and log under one fixed tag.
     */
    public static void debugReview(
            FieldContract reviewer,
            String message) {
        debug("AbstractInAppReview", message);
    }

    public static void info(String prefix, String message) {
        write(LogLevel.INFO, prefix, message, null);
    }

    public static void infoReview(
            FieldContract reviewer,
            String message) {
        info("AbstractInAppReview", message);
    }

    public static void warn(String prefix, String message) {
        write(LogLevel.WARN, prefix, message, null);
    }

    public static void verbose(String prefix, String message) {
        write(LogLevel.VERBOSE, prefix, message, null);
    }

    /** The same as {@link #write}. */
    public static void log(LogLevel logLevel, String tag, String message, Throwable throwable) {
        write(logLevel, tag, message, throwable);
    }


    public static void write(
            LogLevel logLevel,
            String   tag,
            String   message,
            Throwable   throwable) {
        if (INSTANCE.sink == null || !INSTANCE.sink.isInitialized()) {
            throw new IllegalStateException("Log repo was not inited.");
        }

        final LogRecord record = new LogRecord();

        record.level   = logLevel.value;
        record.tag     = tag;
        // The text is the message when non-empty, otherwise the throwable's message, otherwise
        // empty; with a throwable, a newline and its stack trace follow. Example: "timeout" with
        // an IOException gives "timeout\n" plus the trace, while a cause chain holding an
        // UnknownHostException gives just "timeout\n".
        record.message = new StringBuilder(StringUtil.isNotEmpty(message) ?
                message :
                (throwable != null ? throwable.getMessage() : "")
        ).append(throwable != null ? '\n' : "")
         .append(throwable != null ? getStackTrace(throwable)  : "")
         .toString();
        // time is wall-clock milliseconds; nanos comes from the monotonic clock and only means
        // something relative to other nanos values.
        record.time = new Date().getTime();
        record.nanos  = System.nanoTime();

        if (INSTANCE.sink.isEnabled()) {
            synchronized (recentMessages) {
                recentMessages.addFirst((String)record.message);

                // Checked after each insert, so the 17th message evicts the oldest and the deque
                // is back to 16.
                if (recentMessages.size() > 16) {
                    recentMessages.pollLast();
                }
            }
        }

        INSTANCE.sink.write(record);
    }

    private static String getStackTrace(Throwable t) {
        Throwable current = t;

        while  (current != null) {
            if (current instanceof UnknownHostException) {
                // unreachable-host errors are logged without a stack trace
                return "";
            }

            current = current.getCause();
        }

        final StringWriter stringWriter = new StringWriter();
        final PrintWriter  printWriter  = new PrintWriter(stringWriter);

        t.printStackTrace(printWriter);
        printWriter.flush();

        return stringWriter.toString();
    }
}
