/*
 * Koin module body that registers two root-scope singletons, CommodityHandler built by
 * CommodityHandlerFactory and CurrencyHandler built by ServiceFactory. Both blocks build their
 * BeanDefinition the same way and differ only in the bound type and the factory.
 */
package app.commodity;

import app.currency2.CurrencyHandler;
import app.di3.CommonUtils;

import kotlin.collections.EmptyList;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import org.koin.core.module.Module;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ModuleConfigurer extends Lambda implements Function1 {
    @Override
    public Object invoke(Object o) {
        Module module = (Module) o;

        // CommodityHandler
        {
            CommodityHandlerFactory factory =
                    CommodityHandlerFactory.INSTANCE;
            boolean override = false;
            // With createdAtStart false, the handler is made on the first request for it rather
            // than when Koin starts.
            boolean createdAtStart = false;
            Options options = module.makeOptions(override, createdAtStart);
            // The null argument is the qualifier, so the handler is found by type alone;
            // Kind.Single keeps one instance, and EmptyList means no extra types are bound.
            BeanDefinition definition = new BeanDefinition(module.getRootScope()
                    , Reflection.getOrCreateKotlinClass(CommodityHandler.class)
                    , null
                    , factory
                    , Kind.Single
                    , EmptyList.INSTANCE
                    , options
                    , new Properties());
            CommonUtils.addDefinition(module.getDefinitions(), definition);
        }

        // CurrencyHandler
        {
            ServiceFactory factory = ServiceFactory.INSTANCE;
            boolean override = false;
            boolean createdAtStart = false;
            Options options = module.makeOptions(override, createdAtStart);
            BeanDefinition definition = new BeanDefinition(module.getRootScope()
                    , Reflection.getOrCreateKotlinClass(CurrencyHandler.class)
                    , null
                    , factory
                    , Kind.Single
                    , EmptyList.INSTANCE
                    , options
                    , new Properties());
            CommonUtils.addDefinition(module.getDefinitions(), definition);
        }

        // Function1 must return a value; Unit stands for none.
        return Unit.INSTANCE;
    }

    public static final ModuleConfigurer INSTANCE = new ModuleConfigurer();

    public ModuleConfigurer() {
        super(1);
    }
}
