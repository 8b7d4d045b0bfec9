package app.currency;

import android.content.Context;

import args.InjectionParameters;

import di.InstanceScope;

import functions.TwoArgFunction;

import runtime.ClassReferences;
import runtime.FunctionBase;

public final class CurrencyProviderFactory extends FunctionBase implements TwoArgFunction {
  public static final CurrencyProviderFactory instance = new CurrencyProviderFactory();

  @Override
  public Object create(Object scope, Object parameters) {
    InstanceScope receiver = (InstanceScope) scope;
    InjectionParameters it = (InjectionParameters) parameters;
    // Builds the default provider from the Context resolved in the scope, with no qualifier.
    return new DefaultCurrencyNameProvider(
        (Context) receiver.get(ClassReferences.get(Context.class), null, null));
  }

  public CurrencyProviderFactory() {
    // Arity 2, matching the two arguments that create takes.
    super(2);
  }
}
