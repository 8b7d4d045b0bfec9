package di;

import kotlin.Unit;

import org.koin.dsl.ModuleKt;

import org.koin.core.module.Module;

public final class CurrencySearchModule {
    /**
     * The module's only content is the view model registration from ViewModelDefinition, which
     * comes with SearchCurrencyViewModel; until then the module is empty.
     */
    public static final Module INSTANCE = ModuleKt.module(false, false, module -> Unit.INSTANCE);
}
