/*
 * Koin definition function that builds a CommodityHandler from the Context resolved in the given
 * scope; ModuleConfigurer registers INSTANCE for the CommodityHandler singleton.
 */
package app.commodity;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;

public final class CommodityHandlerFactory extends Lambda implements Function2 {

    @Override
    public Object invoke(Object scope, Object it) {
        Scope receiver = (Scope) scope;

        // The second argument, the definition parameters, is ignored; only the Context is looked
        // up.
        return new CommodityHandler(
                (Context) receiver.get(Reflection.getOrCreateKotlinClass(Context.class)
                        , null, null)
        );
    }

    public static final CommodityHandlerFactory INSTANCE = new CommodityHandlerFactory();

    public CommodityHandlerFactory() {
        // Arity 2 matches the receiver and parameter arguments of invoke.
        super(2);
    }

}
