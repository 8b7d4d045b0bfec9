/*
 * Builds a Koin module that registers four singleton definitions: the coins-list fetch-time store,
 * the Room database, and two DAOs taken from that database. ModuleKt.module calls
 * ModuleDefinitions.invoke with the new Module as receiver. Each definition pairs a Kotlin class
 * with a factory lambda that Koin later calls with the resolving Scope and DefinitionParameters.
 * CommonUtils.addDefinition puts each definition into the module's set. The three database
 * factories share the static ICRoomDatabase.instance, so whichever is resolved first creates the
 * database.
 */
package app.di2;

import kotlin.jvm.internal.Reflection;

import com.valvanix.investmentcalc.persistance.ICRoomDatabase;

import app.di3.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class AppModule {
    /**
     * Created once at class initialisation. This is the object to hand to Koin at startup.
     */
    public static final Module INSTANCE = ModuleKt.module(false, false, ModuleDefinitions.INSTANCE);

    /**
     * The module-declaration lambda. super(1) sets the arity to one argument, the receiving
     * Module.
     */
    public static final class ModuleDefinitions extends Lambda implements Function1 {
        public static final ModuleDefinitions INSTANCE = new ModuleDefinitions();

        public ModuleDefinitions() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            Module module = (Module) o;
            Intrinsics.checkNotNullParameter(module, "$receiver");
            PreferencesStoreFactory preferencesStoreFactory = PreferencesStoreFactory.INSTANCE;
            // Kind.Single is used for all four definitions, so Koin creates each type at most once
            // per root scope and reuses it after that.
            Kind kind = Kind.Single;
            // The null qualifier and the empty secondary-type list mean this can only be looked up
            // by CoinsListFetchTimeStore. makeOptions(false, false) sets no override, so a second
            // equal definition would make addDefinition throw.
            BeanDefinition beanDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(CoinsListFetchTimeStore.class), null, preferencesStoreFactory, kind, EmptyList.INSTANCE, module.makeOptions(false, false), new Properties());
            CommonUtils.addDefinition(module.getDefinitions(), beanDefinition);
            RoomDatabaseFactory roomDatabaseFactory = RoomDatabaseFactory.INSTANCE;
            BeanDefinition beanDefinition2 = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(ICRoomDatabase.class), null, roomDatabaseFactory, kind, EmptyList.INSTANCE, module.makeOptions(false, false), new Properties());
            CommonUtils.addDefinition(module.getDefinitions(), beanDefinition2);
            DaoFactory daoFactory = DaoFactory.INSTANCE;
            BeanDefinition beanDefinition3 = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(CoinBasicInfoDao.class), null, daoFactory, kind, EmptyList.INSTANCE, module.makeOptions(false, false), new Properties());
            CommonUtils.addDefinition(module.getDefinitions(), beanDefinition3);
            SecondDaoFactory secondDaoFactory = SecondDaoFactory.INSTANCE;
            BeanDefinition beanDefinition4 = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(CurrencyUsageDao.class), null, secondDaoFactory, kind, EmptyList.INSTANCE, module.makeOptions(false, false), new Properties());
            CommonUtils.addDefinition(module.getDefinitions(), beanDefinition4);
            // Unit is returned to satisfy the Function1 contract of a Kotlin lambda with no
            // result.
            return Unit.INSTANCE;
        }
    }
}
