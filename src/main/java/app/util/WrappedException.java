/*
 * Unchecked exception that carries a message and wraps the given throwable as its cause.
 */
package app.util;

public class WrappedException extends RuntimeException {

    public WrappedException(String str, Throwable th) {
        super(str, th);
    }

}
