/*
 * Constructing with a sink installs it as the logger's global sink; the int constructor does
 * nothing.
 */
package app.log;

import app.logging.LogSink;

public class LogModule {
    public LogModule(int ignored) {
    }

    public LogModule(LogSink sink) {
        Logger2.INSTANCE.sink = sink;
    }
}
