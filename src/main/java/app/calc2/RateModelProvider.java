/*
 * Supplies the shared CurrencyHandler as a lazy initializer, fetching it from the Koin container
 * of the given component when invoked.
 */
package app.calc2;

import android.content.ComponentCallbacks;

import app.currency2.CurrencyHandler;
import kotlin.jvm.functions.Function0;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

public final class RateModelProvider extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    @Override
    public final Object invoke() {
        // Each invoke asks Koin for CurrencyHandler with no qualifier and no parameters.
        return ComponentCallbackExtKt.getKoin(this.callbacks)
                .get(Reflection.getOrCreateKotlinClass(CurrencyHandler.class), null, null);
    }

    public
    RateModelProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }
}
