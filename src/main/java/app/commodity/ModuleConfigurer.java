package app.commodity;

import app.currency2.CurrencyHandler;
import app.di3.CommonUtils;

import collections.EmptyList;
import definition.BeanDefinition;
import definition.Kind;
import definition.Options;
import functions.Function1;
import lang.Unit;
import modules.Module;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ModuleConfigurer extends Lambda implements Function1 {
    @Override
    public Object configure(Object o) {
        // Registers CommodityHandler and CurrencyHandler as Single definitions under the module's
        // qualifier.
        Module $this$module = (Module) o;

        // CommodityHandler
        {
            CommodityHandlerFactory factory =
                    CommodityHandlerFactory.INSTANCE;
            // Not overriding and not created at start, so each handler is built on its first
            // request.
            boolean override = false;
            boolean createdAtStart = false;
            Options options = $this$module.options(override, createdAtStart);
            // Uses an empty list of secondary types, so the definition is bound only to
            // CommodityHandler itself.
            BeanDefinition definition = new BeanDefinition($this$module.qualifier
                    , Reflection.getOrCreateKotlinClass(CommodityHandler.class)
                    , null
                    , factory
                    , Kind.Single
                    , EmptyList.INSTANCE
                    , options
                    , null
                    , 128);
            CommonUtils.addDefinition($this$module.definitions, definition);
        }

        // CurrencyHandler
        {
            ServiceFactory factory = ServiceFactory.INSTANCE;
            boolean override = false;
            boolean createdAtStart = false;
            Options options = $this$module.options(override, createdAtStart);
            // Same settings as above; only the bound type and factory differ.
            BeanDefinition definition = new BeanDefinition($this$module.qualifier
                    , Reflection.getOrCreateKotlinClass(CurrencyHandler.class)
                    , null
                    , factory
                    , Kind.Single
                    , EmptyList.INSTANCE
                    , options
                    , null
                    , 128);
            CommonUtils.addDefinition($this$module.definitions, definition);
        }

        // Function1 must return a value, so Unit stands in for "nothing".
        return Unit.INSTANCE;
    }

    public static final ModuleConfigurer INSTANCE = new ModuleConfigurer();

    public ModuleConfigurer() {
        super(1);
    }
}
