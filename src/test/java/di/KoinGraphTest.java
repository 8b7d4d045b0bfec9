/*
 * Checks the application's Koin graph as ICApplication starts it. Each definition of each module
 * must resolve to an instance of its primary type, and the registered types must include the
 * listed handlers, DAOs, stores and view models. tearDown closes and clears the database singleton
 * that resolution opens, so the next test's application opens its own.
 */
package di;

import static org.junit.Assert.assertTrue;


import androidx.test.core.app.ApplicationProvider;

import app.commodity.CommodityHandler;
import app.currency.CurrencyNameProvider;
import app.currency2.CurrencyHandler;
import app.currency3.CoinGeckoDataSource;
import app.currency3.CurrencyUsagePopulator;
import app.di2.CoinBasicInfoDao;
import app.calc2.CryptoCurrencyViewModel;
import app.calculators.CalculatorViewModel;
import app.deviceinfo.LocaleManager;
import app.di2.CoinsListFetchTimeStore;
import app.inappreview.InAppReviewer;
import app.di2.CurrencyUsageDao;
import com.valvanix.investmentcalc.ICApplication;
import com.valvanix.investmentcalc.persistance.ICRoomDatabase;
import errors.ErrorResolver;
import kotlin.reflect.KClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.module.Module;
import org.robolectric.RobolectricTestRunner;
import settings.Settings;
import storage.KeyValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KoinGraphTest {

    @After
    public void tearDown() {
        // Resolving the graph creates ICRoomDatabase.instance, which would otherwise stay open
        // past this test's application.
        if (ICRoomDatabase.instance != null) {
            ICRoomDatabase.instance.close();
            ICRoomDatabase.instance = null;
        }
    }

    @Test
    public void everyRegisteredClassResolves() {
        // Koin is started by the application itself, with the modules it lists.
        ICApplication app = ApplicationProvider.getApplicationContext();
        List<Module> modules = app.getModules();
        Koin koin = GlobalContext.INSTANCE.get();

        List<Class<?>> registered = new ArrayList<>();
        for (Module module : modules) {
            // Each definition resolves by its primary type and qualifier, so named definitions of
            // one type are checked separately. A definition that cannot be built throws here.
            for (BeanDefinition<?> definition : module.getDefinitions()) {
                KClass<?> type = definition.getPrimaryType();
                // Kept as Java classes for the containsAll check below.
                registered.add(kotlin.jvm.JvmClassMappingKt.getJavaClass(type));
                assertTrue(type.isInstance(koin.get(type, definition.getQualifier(), null)));
            }
        }
        // Resolving every definition cannot notice a type that is no longer registered, so the
        // expected types are checked by name as well.
        assertTrue(registered.containsAll(Arrays.asList(CurrencyHandler.class, CommodityHandler.class,
                CurrencyNameProvider.class, ICRoomDatabase.class, CoinBasicInfoDao.class, CurrencyUsageDao.class,
                CoinsListFetchTimeStore.class, CoinGeckoDataSource.class, CurrencyUsagePopulator.class,
                ErrorResolver.class, InAppReviewer.class, LocaleManager.class, KeyValueStore.class, Settings.class,
                CalculatorViewModel.class, CryptoCurrencyViewModel.class, SearchCurrencyViewModel.class)));
    }
}
