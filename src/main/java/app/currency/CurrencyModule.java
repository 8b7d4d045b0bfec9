package app.currency;

import dsl.ModuleFactory;

import injection.DependencyModule;

public final class CurrencyModule {
  /**
   * Built once when the class loads; CurrencyModuleDefinition registers its entries.
   */
  public static final DependencyModule module =
      ModuleFactory.create(false, false, CurrencyModuleDefinition.instance, 3);
}
