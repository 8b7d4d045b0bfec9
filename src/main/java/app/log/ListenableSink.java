/*
 * Partial LogSink that fixes the enabled flag at construction and collects listeners, leaving the
 * remaining sink methods to subclasses.
 */
package app.log;

import java.util.ArrayList;
import java.util.List;

import app.logging.LogListener;
import app.logging.LogSink;

public abstract class ListenableSink implements LogSink {
    public final boolean enabled;
    public int               count;
    public List<LogListener> listeners;

    public ListenableSink(boolean enabled) {
        this.enabled = enabled;
    }

    @Override public boolean isEnabled() {
        return enabled;
    }

    @Override public void addListener(LogListener listener) {
        // The list stays null until the first listener arrives, so readers of listeners must
        // handle null; duplicates are kept.
        if (listeners == null) {
            listeners = new ArrayList<>(1);
        }

        listeners.add(listener);
    }
}
