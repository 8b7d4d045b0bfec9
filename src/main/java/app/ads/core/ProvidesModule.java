/*
 * Static provider that returns the listener-pair set stored on the given module.
 * Objects.requireNonNull throws NullPointerException with the message shown when that set is null.
 */
package app.ads.core;

import java.util.Objects;
import java.util.Set;

public final class ProvidesModule implements ValueFactory<binding.BoundValue> {
    public static Set<ListenerPair<AdStateListener>> provideAdStateListeners(com.google.android.gms.internal.ads.v_2 module) {
        Set<ListenerPair<AdStateListener>> listeners = module.l;
        Objects.requireNonNull(listeners, "Cannot return null from a non-@Nullable @Provides method");
        return listeners;
    }
}
