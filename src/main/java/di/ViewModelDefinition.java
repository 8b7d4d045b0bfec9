/*
 * Module body run by CurrencySearchModule. It registers one bean definition for
 * SearchCurrencyViewModel in the module's root scope, built by SearchViewModelDefinition, and
 * marks it as a view model so Koin's Android extension serves it through a ViewModelStore.
 */
package di;

import kotlin.collections.EmptyList;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.Unit;

import org.koin.androidx.viewmodel.dsl.ModuleExtKt;

import org.koin.core.module.Module;

import org.koin.core.qualifier.Qualifier;

import app.di3.CommonUtils;

public final class ViewModelDefinition extends Lambda implements Function1 {
    public static final ViewModelDefinition INSTANCE = new ViewModelDefinition();

    public ViewModelDefinition() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Module receiver = (Module) o;
        SearchViewModelDefinition searchViewModelDefinition = SearchViewModelDefinition.INSTANCE;
        // Both flags are false: the bean is created on request, not at start, and is not marked to
        // override an existing definition.
        Options options = receiver.makeOptions(false, false);
        Qualifier qualifier = receiver.getRootScope();
        EmptyList emptyList = EmptyList.INSTANCE;
        // Factory kind with an empty list of secondary types, so the bean is found only by its own
        // class and each plain lookup builds a new instance.
        BeanDefinition beanDefinition = new BeanDefinition<>(qualifier, Reflection.getOrCreateKotlinClass(SearchCurrencyViewModel.class), null, searchViewModelDefinition, Kind.Factory, emptyList, options, new Properties());
        CommonUtils.addDefinition(receiver.getDefinitions(), beanDefinition);
        // Marks the definition as a view model, so lookups through an owner's ViewModelStore
        // return the stored instance instead of a new one.
        ModuleExtKt.setIsViewModel(beanDefinition);
        return Unit.INSTANCE;
    }
}
