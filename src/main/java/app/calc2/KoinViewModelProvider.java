/*
 * Lazily resolves the CryptoCurrencyViewModel for a fragment through Koin's getViewModel. The
 * store owner comes from the supplied storeProvider.
 */
package app.calc2;

import androidx.fragment.app.Fragment;

import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ext.android.FragmentExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class KoinViewModelProvider extends Lambda implements Function0 {
    public final Fragment owner;
    public final Function0 storeProvider;

    @Override
    public Object invoke() {
        return FragmentExtKt.getViewModel(
            this.owner,
            null,
            null,
            this.storeProvider,
            Reflection.getOrCreateKotlinClass(CryptoCurrencyViewModel.class),
            null
        );
    }

    /**
     * Only owner and storeProvider are kept. The qualifier and the state and parameters providers
     * are taken but not stored, and invoke passes null in their place.
     */
    public KoinViewModelProvider(Fragment owner, Qualifier qualifier, Function0 stateProvider, Function0 storeProvider, Function0 parametersProvider) {
        super(0);
        this.owner = owner;
        this.storeProvider = storeProvider;
    }
}
