/*
 * Lets a fragment observe LiveData with a Kotlin function, bound to its view lifecycle so
 * observing stops when the view is destroyed. Null values are skipped through ObserverAdapter.
 */
package app.flow;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserveKt {
    public static final <T> void observe(final Fragment fragment, LiveData<T> liveData, final Function1<? super T, Unit> block) {
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        // throws when the fragment's view doesn't exist
        LifecycleOwner owner = fragment.getViewLifecycleOwner();
        liveData.observe(owner, new ObserverAdapter<T>(block));
    }
}
