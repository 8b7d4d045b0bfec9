package com.valvanix.android.lib.kore.lifecycle;

import lifecycle.LifecycleCallbacks;
import lifecycle.LifecycleCallbacksDefaults;
import lifecycle.LifecycleHolder;

import app.ads.core.Intrinsics;

/**
 * Only onStop has its own handling; every other event goes to LifecycleCallbacksDefaults.
 */
public final class LifecycleOwnerKtxKt$setOnDebouncedClickListener$2 implements LifecycleCallbacks {

    @Override
    public void onStart(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onStart(this, owner);
    }

    @Override
    public void onResume(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onResume(this, owner);
    }

    @Override
    public void onCreate(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onCreate(this, owner);
    }

    @Override
    public void onStop(LifecycleHolder owner) {
        // The owner must not be null; this is checked before anything else runs.
        Intrinsics.checkNotNullParameter(owner, "owner");
        throw null;
    }

    @Override
    public void onPause(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onPause(this, owner);
    }

    @Override
    public void onDestroy(LifecycleHolder owner) {
        LifecycleCallbacksDefaults.onDestroy(this, owner);
    }

}
