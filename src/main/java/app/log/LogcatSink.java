/*
 * Writes each record to the Android log at the record's own level and tag, after incrementing the
 * inherited count; a null message is logged as the text "null".
 */
package app.log;

import android.util.Log;

import app.image.LogRecord;

/** The sink that the application installs at start: every message goes to android.util.Log. */
public final class LogcatSink extends ListenableSink {
    public LogcatSink() {
        super(true);
    }

    @Override public boolean isInitialized() {
        return true;
    }

    @Override public void write(LogRecord record) {
        count++;
        Log.println(record.level, record.tag, String.valueOf(record.message));
    }
}
