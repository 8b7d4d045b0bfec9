package di;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import analytics.AnalyticsModule;
import app.commodity.CommodityHandler;
import app.commodity.CommodityModule;
import app.currency.CurrencyModule;
import app.currency.CurrencyNameProvider;
import app.currency2.CurrencyHandler;
import app.currency3.CoinGeckoDataSource;
import app.currency3.CurrencyUsagePopulator;
import app.di2.AppModule;
import app.di2.CoinBasicInfoDao;
import app.di2.CoinsListFetchTimeStore;
import app.di2.CurrencyUsageDao;
import app.log.LogcatSink;
import app.log.Logger2;
import calculators.CalculatorModule;
import com.valvanix.investmentcalc.persistance.ICRoomDatabase;
import errors.ErrorResolver;
import kotlin.Unit;
import kotlin.reflect.KClass;
import network.NetworkModule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.module.Module;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import preferences.PreferencesModule;
import rates.CurrencyRatesModule;
import unnamed.ConfigModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KoinGraphTest {

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
        if (ICRoomDatabase.instance != null) {
            ICRoomDatabase.instance.close();
            ICRoomDatabase.instance = null;
        }
    }

    @Test
    public void everyRegisteredClassResolves() {
        Logger2.INSTANCE.sink = new LogcatSink();
        List<Module> modules = Arrays.asList(NetworkModule.INSTANCE, AppModule.INSTANCE, CurrencyModule.INSTANCE,
                CommodityModule.INSTANCE, PreferencesModule.INSTANCE, CurrencyRatesModule.INSTANCE,
                AnalyticsModule.INSTANCE, CalculatorModule.INSTANCE, ConfigModule.INSTANCE, CurrencySearchModule.INSTANCE);
        Koin koin = GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, app -> {
            KoinExtKt.androidContext(app, ApplicationProvider.getApplicationContext());
            app.modules(modules);
            return Unit.INSTANCE;
        }).getKoin();

        List<Class<?>> registered = new ArrayList<>();
        for (Module module : modules) {
            for (BeanDefinition<?> definition : module.getDefinitions()) {
                KClass<?> type = definition.getPrimaryType();
                registered.add(kotlin.jvm.JvmClassMappingKt.getJavaClass(type));
                assertTrue(type.isInstance(koin.get(type, definition.getQualifier(), null)));
            }
        }
        assertTrue(registered.containsAll(Arrays.asList(CurrencyHandler.class, CommodityHandler.class,
                CurrencyNameProvider.class, ICRoomDatabase.class, CoinBasicInfoDao.class, CurrencyUsageDao.class,
                CoinsListFetchTimeStore.class, CoinGeckoDataSource.class, CurrencyUsagePopulator.class,
                ErrorResolver.class)));
    }
}
