/*
 * Koin definition function that builds a CurrencyHandler from the Context resolved in the given
 * scope; ModuleConfigurer registers INSTANCE for the CurrencyHandler singleton.
 */
package app.commodity;

import android.content.Context;

import app.currency2.CurrencyHandler;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;

public final class ServiceFactory extends Lambda implements Function2 {

    @Override
    public Object invoke(Object scope, Object it) {
        Scope receiver = (Scope) scope;

        // The definition parameters argument is ignored; only the Context is resolved.
        return new CurrencyHandler(
                (Context) receiver.get(Reflection.getOrCreateKotlinClass(Context.class)
                        , null, null)
        );
    }

    public static final ServiceFactory INSTANCE = new ServiceFactory();

    public ServiceFactory() {
        // Arity 2 matches the receiver and parameter arguments of invoke.
        super(2);
    }

}
