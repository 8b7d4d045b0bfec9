/*
 * Sets up the application base: fixed feature flags, the list of Koin modules, locale wrapping of
 * the base context, and startup work in onCreate. After the base setup runs, onCreate loads
 * preference defaults, records an app launch through the lazily resolved review service, logs a
 * start banner and applies the stored night mode.
 */
package com.valvanix.investmentcalc;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import android.content.Context;

import analytics.AnalyticsModule;

import app.di2.AppModule;

import base.BaseApplication;

import calculators.CalculatorModule;

import kotlin.collections.CollectionsKt;

import app.commodity.CommodityModule;

import config.Config;

import app.currency.CurrencyModule;

import app.deviceinfo.LocaleManager;
import app.deviceinfo.NightModeConverter;

import app.inappreview.InAppReviewer;

import java.util.List;

import app.log.Logger2;

import org.koin.core.module.Module;

import androidx.multidex.MultiDex;

import network.NetworkModule;

import preferences.PreferencesModule;

import app.prefs.PrefsStore;

import rates.CurrencyRatesModule;

import di.CurrencySearchModule;

import storage.KeyValueStore;

import unnamed.ConfigModule;

public final class ICApplication extends BaseApplication {
    /**
     * Built once under a lock; the first read in onCreate runs LazyAppService to fetch the
     * InAppReviewer from Koin, and since the value is untyped it is cast there.
     */
    public final Lazy serviceLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,new LazyAppService(this,null,null));

    @Override
    public boolean isCrashReportingEnabled() {
        return false;
    }

    @Override
    public boolean isRemoteConfigEnabled() {
        return true;
    }

    @Override
    public boolean isNightModeSupported() {
        return true;
    }

    @Override
    public boolean create() {
        return false;
    }

    @Override
    public void configureLocaleSettings(final Config.Builder builder) {
        builder.options.values.put("is_using_locale_manager", Boolean.TRUE); //using LocaleManager util for custom locale
    }

    @Override
    public List<Module> getModules() {
        return CollectionsKt.listOf(NetworkModule.INSTANCE, AppModule.INSTANCE, CurrencyModule.INSTANCE, CommodityModule.INSTANCE,
           PreferencesModule.INSTANCE, CurrencyRatesModule.INSTANCE, AnalyticsModule.INSTANCE, CalculatorModule.INSTANCE,
                ConfigModule.INSTANCE, CurrencySearchModule.INSTANCE);
    }

    @Override
    public void onCreate() {
        // Base setup comes first; the storage and service lookups below all follow it.
        super.onCreate();

        // Writes the defaults declared in the pref_general XML into the key-value store so later
        // reads have values.
        getDalraVio().getStorage().setDefaults(R.xml.pref_general);
        final InAppReviewer service = (InAppReviewer) serviceLazy.getValue();
        service.recordAppLaunch();
        Logger2.debug("starting InvestmentCalc App \uD83D\uDE80", "\n-------------------- create --------------------\nVersion: 1.5.11#286\n"
        + "Debug \uD83D\uDC1B: false"
        + "\nFlavor: free");
        final NightModeConverter nightMode = NightModeConverter.INSTANCE;
        final KeyValueStore storage = this.getDalraVio().getStorage();
        // Applies the night mode saved in the same store that was just given its defaults.
        nightMode.setDefaultNightMode(storage, this);
    }

    /**
     * The locale manager wraps the context before it reaches super, so resources resolved through
     * it use the custom locale; MultiDex is installed once the base context is attached.
     */
    @Override
    public void attachBaseContext(final Context base) {
        //let the locale manager wrap the base context
        super.attachBaseContext(new LocaleManager(base, new PrefsStore(base)).wrapContext(base));
        //multi dex
        MultiDex.install(this);
    }

}
