/*
 * Five log severities, ordered from VERBOSE to ERROR, each with its Log priority.
 */
package app.log;

/** Severity of a log message; value is the android.util.Log priority. */
public enum LogLevel {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

    public final int value;

    LogLevel(int value) {
        this.value = value;
    }
}
