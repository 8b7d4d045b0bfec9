/*
 * Adapts a Kotlin function to a LiveData Observer. Each non-null value is passed to the function,
 * and nulls are dropped without a call.
 */
package app.flow;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ObserverAdapter<T> implements Observer<T> {
    public final Function1<? super T, Unit> block;

    public ObserverAdapter(Function1<? super T, Unit> function1) {
        this.block = function1;
    }

    @Override
    public final void onChanged(T t) {
        if (t != null) {
            this.block.invoke(t);
        }
    }
}
