/*
 * A mutable holder of one log message's fields, all of them public.
 */
package app.image;

/** One message on its way from Logger2 to the sink. */
public final class LogRecord {
    public int level;
    public String tag;
    public Object message;
    public long time;
    public long nanos;
}
