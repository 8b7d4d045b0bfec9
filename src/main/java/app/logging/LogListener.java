package app.logging;

/** Registered on a sink. */
public interface LogListener {
}
