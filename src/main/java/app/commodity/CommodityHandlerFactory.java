package app.commodity;

import android.content.Context;

import functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import scope.Scope;

public final class CommodityHandlerFactory extends Lambda implements Function2 {

    @Override
    public Object create(Object $receiver, Object it) {
        Scope $this$single = (Scope) $receiver;

        // Resolves Context from the scope with no qualifier or parameters, then builds a new
        // CommodityHandler.
        return new CommodityHandler(
                (Context) $this$single.get(Reflection.getOrCreateKotlinClass(Context.class)
                        , null, null)
        );
    }

    public static final CommodityHandlerFactory INSTANCE = new CommodityHandlerFactory();

    public CommodityHandlerFactory() {
        // Arity 2 matches the receiver and parameter arguments of create.
        super(2);
    }

}
