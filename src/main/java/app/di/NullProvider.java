/*
 * Provider whose get always returns null; INSTANCE is shared untyped.
 */
package app.di;

import com.google.firebase.inject.Provider;

public final class NullProvider<T> implements Provider<T> {
    public static final NullProvider<Object> INSTANCE = new NullProvider<Object>();

    @Override
    public T get() {
        return null;
    }
}
