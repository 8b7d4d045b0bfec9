package app.http;

import callback.Callback;

/**
 * Callback to handle http responses
 *
 * @param <T> - result type
 */
public abstract class ResultCallback<T> implements Callback<T> {

}
