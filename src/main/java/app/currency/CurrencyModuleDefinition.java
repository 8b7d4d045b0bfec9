package app.currency;

import app.di3.CommonUtils;

import collections.EmptyItems;

import core.UnitValue;

import definition.InstanceDefinition;
import definition.InstanceKind;
import definition.InstanceOptions;

import functions.SingleArgFunction;

import injection.DependencyModule;

import qualifiers.Qualifier;

import runtime.ClassReferences;
import runtime.FunctionBase;

/**
 * Configures the module by registering one CurrencyNameProvider definition, bound to the module's
 * scope qualifier.
 */
public final class CurrencyModuleDefinition extends FunctionBase implements SingleArgFunction {

  public static final CurrencyModuleDefinition instance = new CurrencyModuleDefinition();

  @Override
  public Object configure(Object value) {
    DependencyModule receiver = (DependencyModule) value;
    CurrencyProviderFactory definition = CurrencyProviderFactory.instance;
    InstanceOptions options = receiver.makeOptions(false, false);
    Qualifier qualifier = receiver.scopeQualifier;
    EmptyItems scope = EmptyItems.EMPTY;
    // Registered as kind Single for the CurrencyNameProvider type, created by
    // CurrencyProviderFactory, with no extra qualifier.
    InstanceDefinition definition1 =
        new InstanceDefinition<>(
            qualifier,
            ClassReferences.get(CurrencyNameProvider.class),
            null,
            definition,
            InstanceKind.Single,
            scope,
            options,
            null,
            128);
    CommonUtils.addDefinition(receiver.definitions, definition1);
    // Returns the unit value because configuring has no result.
    return UnitValue.INSTANCE;
  }

  public CurrencyModuleDefinition() {
    // Arity 1, matching the single argument that configure takes.
    super(1);
  }
}
