package com.valvanix.android.lib.kore.arch.mvp;

import lifecycle.LifecycleHolder;

import app.ads.core.Intrinsics;

/**
 * Replaces only the stop and destroy callbacks; the other four keep the ABasePresenter behaviour.
 */
public abstract class ABaseRxPresenter<V> extends ABasePresenter<V> {
    @Override public void onStop(LifecycleHolder owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        throw null;
    }

    @Override public void onDestroy(LifecycleHolder owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        throw null;
    }
}
