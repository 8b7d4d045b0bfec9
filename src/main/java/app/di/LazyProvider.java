/*
 * Calls the wrapped provider once, on the first get, and caches the result; double-checked locking
 * stops concurrent first calls from repeating it.
 */
package app.di;

import com.google.firebase.inject.Provider;

/**
 * Provides lazy resolution of a value from the wrapped provider.
 */
public class LazyProvider<T> implements Provider<T> {
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> provider;
    public volatile Object value = UNINITIALIZED;

    public LazyProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")  // Object -> T
    @Override
    public T get() {
        Object localValue = value;
        if (localValue == UNINITIALIZED) {
            synchronized (this) {
                localValue = value;
                if (localValue == UNINITIALIZED) {
                    value = localValue = provider.get();
                    // Dropping the provider releases it once the value is cached; a null result is
                    // cached too, since only the sentinel marks the unset state.
                    provider = null;
                }
            }
        }
        return (T) localValue;
    }
}
