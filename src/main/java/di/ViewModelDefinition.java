package di;

import collections.EmptyList;

import definition.BeanDefinition;
import definition.Kind;
import definition.Options;

import functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lang.Unit;

import module.Module;

import qualifiers.Qualifier;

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
        Options makeOptions = receiver.makeOptions(false, false);
        Qualifier qualifier = receiver.qualifier;
        EmptyList emptyList = EmptyList.INSTANCE;
        BeanDefinition beanDefinition = new BeanDefinition<>(qualifier, Reflection.getOrCreateKotlinClass(SearchCurrencyViewModel.class), null, searchViewModelDefinition, Kind.Factory, emptyList, makeOptions, null, 128);
        CommonUtils.addDefinition(receiver.definitions, beanDefinition);
        com.google.android.gms.internal.ads.a.n(beanDefinition);
        return Unit.INSTANCE;
    }
}
