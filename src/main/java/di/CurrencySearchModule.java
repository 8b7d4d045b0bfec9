package di;

import dsl.ModuleKt;

import module.Module;

public final class CurrencySearchModule {
    /**
     * The module's only content is the view model registration from ViewModelDefinition.
     */
    public static final Module module = ModuleKt.module(false, false, ViewModelDefinition.INSTANCE, 3);
}
