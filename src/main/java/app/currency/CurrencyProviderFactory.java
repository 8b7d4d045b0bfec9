/*
 * Koin factory lambda that builds a DefaultCurrencyNameProvider around the Context resolved from
 * the calling scope.
 */
package app.currency;

import android.content.Context;

import org.koin.core.parameter.DefinitionParameters;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

public final class CurrencyProviderFactory extends Lambda implements Function2 {
  public static final CurrencyProviderFactory instance = new CurrencyProviderFactory();

  @Override
  public Object invoke(Object scope, Object parameters) {
    Scope receiver = (Scope) scope;
    DefinitionParameters it = (DefinitionParameters) parameters;
    // The Context is looked up by type with no qualifier and no parameters, so a Context
    // definition has to be reachable from this scope.
    return new DefaultCurrencyNameProvider(
        (Context) receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
  }

  public CurrencyProviderFactory() {
    // Arity 2, matching the two arguments that invoke takes.
    super(2);
  }
}
