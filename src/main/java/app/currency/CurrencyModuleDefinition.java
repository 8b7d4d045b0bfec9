/*
 * Koin module-building lambda that registers one CurrencyNameProvider definition backed by
 * CurrencyProviderFactory. When the module is built, invoke receives the Module and wraps the
 * factory in a BeanDefinition of kind Single, with no secondary types and default options. It then
 * adds that definition to the module's definitions and returns Unit.
 */
package app.currency;

import app.di3.CommonUtils;

import kotlin.collections.EmptyList;

import kotlin.Unit;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;

import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

public final class CurrencyModuleDefinition extends Lambda implements Function1 {

  public static final CurrencyModuleDefinition instance = new CurrencyModuleDefinition();

  @Override
  public Object invoke(Object value) {
    Module receiver = (Module) value;
    CurrencyProviderFactory definition = CurrencyProviderFactory.instance;
    Options options = receiver.makeOptions(false, false);
    Qualifier qualifier = receiver.getRootScope();
    EmptyList secondaryTypes = EmptyList.INSTANCE;
    // Kind.Single makes Koin create the provider once and hand the same instance to every lookup.
    BeanDefinition beanDefinition =
        new BeanDefinition<>(
            qualifier,
            Reflection.getOrCreateKotlinClass(CurrencyNameProvider.class),
            null,
            definition,
            Kind.Single,
            secondaryTypes,
            options,
            new Properties());
    CommonUtils.addDefinition(receiver.getDefinitions(), beanDefinition);
    return Unit.INSTANCE;
  }

  public CurrencyModuleDefinition() {
    // Arity 1, matching the single argument that invoke takes.
    super(1);
  }
}
