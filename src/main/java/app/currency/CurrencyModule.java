/*
 * Exposes a Koin module built once from the currency definition lambda.
 */
package app.currency;

import org.koin.dsl.ModuleKt;

import org.koin.core.module.Module;

public final class CurrencyModule {
  public static final Module INSTANCE =
      ModuleKt.module(false, false, CurrencyModuleDefinition.instance);
}
