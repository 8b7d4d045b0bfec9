package app.di;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import com.google.firebase.inject.Provider;

/**
 * Resolves a set from a collection of providers on first access.
 */
public class SetProvider<T> implements Provider<Set<T>> {
    public volatile Set<T> resolved;
    public volatile Set<Provider<T>> pending;

    public SetProvider(Collection<Provider<T>> providers) {
        this.resolved = null;
        this.pending = Collections.newSetFromMap(new ConcurrentHashMap<Provider<T>, Boolean>());
        // The providers are copied into a concurrent set, so duplicate providers collapse to one.
        pending.addAll(providers);
    }

    @Override
    public Set<T> get() {
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) {
                    Set<T> set = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
                    synchronized (this) {
                        // Each pending provider is called once. Equal values collapse into a
                        // single element; only a complete set is published, and pending is
                        // cleared afterwards.
                        for (Provider<T> provider : pending) {
                            set.add(provider.get());
                        }
                        resolved = set;
                        pending = null;
                    }
                }
            }
        }
        // Each call returns a fresh read-only view over the same resolved set.
        return Collections.unmodifiableSet(resolved);
    }
}
