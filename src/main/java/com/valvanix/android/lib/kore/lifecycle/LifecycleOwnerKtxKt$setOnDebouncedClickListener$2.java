/*
 * Lifecycle observer whose create, start, resume, pause and destroy callbacks run the empty
 * DefaultLifecycleObserver defaults, so adding it to a lifecycle has an effect only when the owner
 * stops. No state is kept between callbacks.
 */
package com.valvanix.android.lib.kore.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only onStop has its own handling; every other event goes to the DefaultLifecycleObserver defaults.
 */
public final class LifecycleOwnerKtxKt$setOnDebouncedClickListener$2 implements DefaultLifecycleObserver {

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // A null owner is rejected before anything else runs, matching the non-null parameter
        // check Kotlin emits for its own overrides.
        Intrinsics.checkNotNullParameter(owner, "owner");
        throw null;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

}
