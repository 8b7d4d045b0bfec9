package com.valvanix.android.lib.kore.arch.mvp;

import lifecycle.LifecycleCallbacks;
import lifecycle.LifecycleCallbacksDefaults;
import lifecycle.LifecycleHolder;

import app.ads.core.Intrinsics;

import common.FieldContract;

/**
 * Every callback defers to LifecycleCallbacksDefaults except onDestroy, which only checks that
 * owner is not null.
 */
public abstract class ABasePresenter<V> implements LifecycleCallbacks, FieldContract {

    @Override public void onCreate(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onCreate(this, owner);
    }

    @Override public void onStart(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onStart(this, owner);
    }

    @Override public void onResume(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onResume(this, owner);
    }

    @Override public void onPause(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onPause(this, owner);
    }

    @Override public void onStop(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onStop(this, owner);
    }

    /**
     * Subclasses that override this take over all destroy handling; nothing else runs here.
     */
    @Override public void onDestroy(LifecycleHolder owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
    }
}
