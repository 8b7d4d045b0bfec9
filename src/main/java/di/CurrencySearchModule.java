/*
 * Builds the Koin module from ViewModelDefinition's declarations and exposes it as the shared
 * INSTANCE.
 */
package di;

import org.koin.dsl.ModuleKt;

import org.koin.core.module.Module;

public final class CurrencySearchModule {
    public static final Module INSTANCE = ModuleKt.module(false, false, ViewModelDefinition.INSTANCE);
}
