package app.calc2;

import androidx.fragment.app.Fragment;

import functions.Function0;
import lifecycle.ViewModelStore;
import kotlin.jvm.internal.Lambda;
import viewmodel.ViewModelFactory;

/**
 * Builds a ViewModelFactory from the fragment's own ViewModelStore, scoping view models to that
 * fragment.
 */
public final class StoreOwnerViewModelProvider extends Lambda implements Function0 {
    public final Fragment owner;

    @Override
    public Object invoke() {
        Fragment owner = this.owner;

        ViewModelStore store = owner.getViewModelStore();
        return new ViewModelFactory(store, owner);
    }

    public StoreOwnerViewModelProvider(Fragment owner) {
        super(0);
        this.owner = owner;
    }
}
