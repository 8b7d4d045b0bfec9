/*
 * Koin definition lambda that builds a SearchCurrencyViewModel. It fetches a CoinBasicInfoDao and
 * a CurrencyUsageDao from the scope by class, with no qualifier, and passes both to the
 * constructor. The definition parameters are cast but never read, so values a caller passes have
 * no effect.
 */
package di;

import app.di2.CoinBasicInfoDao;
import app.di2.CurrencyUsageDao;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;

import org.koin.core.scope.Scope;

public final class SearchViewModelDefinition extends Lambda implements Function2 {
    public static final SearchViewModelDefinition INSTANCE = new SearchViewModelDefinition();

    public SearchViewModelDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        Scope receiver = (Scope) scope;
        DefinitionParameters it = (DefinitionParameters) parameters;
        // Scope.get throws if either DAO has no definition in the Koin graph, so both must be
        // declared in a loaded module.
        return new SearchCurrencyViewModel((CoinBasicInfoDao) receiver.get(Reflection.getOrCreateKotlinClass(CoinBasicInfoDao.class), null, null), (CurrencyUsageDao) receiver.get(Reflection.getOrCreateKotlinClass(CurrencyUsageDao.class), null, null));
    }
}
