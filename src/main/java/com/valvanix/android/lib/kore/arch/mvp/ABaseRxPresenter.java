/*
 * Replaces the stop and destroy callbacks of ABasePresenter with its own, each of which first
 * rejects a null owner.
 */
package com.valvanix.android.lib.kore.arch.mvp;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public abstract class ABaseRxPresenter<V> extends ABasePresenter<V> {
    @Override public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        throw null;
    }

    @Override public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        throw null;
    }
}
