/*
 * A result listener with separate success and failure methods for asynchronous work.
 */
package callback;

/**
 * Receives the outcome of an asynchronous call: its result or the error that ended it.
 *
 * @param <T> - result type
 */
public interface Callback<T> {

    void onResult(T result);

    void onError(Throwable error);
}
