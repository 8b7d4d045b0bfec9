package app.di;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

// Holds a registrar together with a provider and delegates every lookup to the provider.
public class DelayedProvider<T> implements Provider<T> {

    public Deferred.DeferredHandler<T> initializer;
    public volatile Provider<T> provider;

    public DelayedProvider(Deferred.DeferredHandler<T> initializer, Provider<T> provider) {
        this.initializer = initializer;
        this.provider = provider;
    }

    @Override
    public T get() {
        // Every lookup goes to the current provider. The field is volatile, so a replaced provider
        // is seen by other threads.
        return provider.get();
    }
}
