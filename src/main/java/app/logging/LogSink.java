/*
 * Contract of a log destination: readiness and enabled checks, writing one record, and registering
 * listeners.
 */
package app.logging;

import app.image.LogRecord;

/** Where Logger2 hands each message. */
public interface LogSink {
    boolean isInitialized();

    boolean isEnabled();

    void write(LogRecord record);

    void addListener(LogListener listener);
}
