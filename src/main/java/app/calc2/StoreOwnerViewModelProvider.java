package app.calc2;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import androidx.lifecycle.ViewModelStore;
import kotlin.jvm.internal.Lambda;
import org.koin.androidx.viewmodel.ViewModelOwner;

/**
 * Builds a ViewModelOwner from the fragment's own ViewModelStore, scoping view models to that
 * fragment.
 */
public final class StoreOwnerViewModelProvider extends Lambda implements Function0 {
    public final Fragment owner;

    @Override
    public Object invoke() {
        ViewModelStore store = owner.getViewModelStore();
        return new ViewModelOwner(store, owner);
    }

    public StoreOwnerViewModelProvider(Fragment owner) {
        super(0);
        this.owner = owner;
    }
}
