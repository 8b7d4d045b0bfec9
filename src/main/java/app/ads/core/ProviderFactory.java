/*
 * Value factory whose variant, fixed at construction, picks what get builds. Variant 0 combines a
 * context with the SDK info from client settings. Every other variant reinterprets the same two
 * sources as a listener and an executor and pairs them.
 */
package app.ads.core;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ProviderFactory implements ValueFactory {
    public final int variant;
    public final ValueSource<Context> contextSource;
    public final ValueSource<ClientSettings> settingsSource;

    public ProviderFactory(providers.ProviderModule module, ValueSource contextSource, ValueSource settingsSource, int variant) {
        // Both branches store the two sources the same way, so the variant only affects get.
        this.variant = variant;
        if (variant != 1) {
            this.contextSource = contextSource;
            this.settingsSource = settingsSource;
            return;
        }
        this.contextSource = contextSource;
        this.settingsSource = settingsSource;
    }

    // Variant 0 builds the context info; any other variant pairs a listener with its executor.
    @Override
    public final Object get() {
        switch (variant) {
            case 0:
                {
                    Context context = contextSource.get();
                    ClientSettings settings = settingsSource.get();
                    return new ContextInfo(context, settings.sdkInfo);
                }
            default:
                {
                    // The casts throw ClassCastException if these sources do not actually produce
                    // a RequestListener and an Executor.
                    RequestListener listener = (RequestListener) (Object) contextSource.get();
                    Executor executor = (Executor) (Object) settingsSource.get();
                    return new ListenerPair<>(listener, executor);
                }
        }
    }
}
