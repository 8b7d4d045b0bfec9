/*
 * Base presenter that can be added directly as an observer on a LifecycleOwner's lifecycle. Each
 * callback except onDestroy calls the empty interface default, so subclasses override only the
 * events they need, and a super call has no effect.
 */
package com.valvanix.android.lib.kore.arch.mvp;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import app.field.FieldContract;

/**
 * Every callback defers to the DefaultLifecycleObserver defaults except onDestroy, which only checks that
 * owner is not null.
 */
public abstract class ABasePresenter<V> implements DefaultLifecycleObserver, FieldContract {

    @Override public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override public void onDestroy(LifecycleOwner owner) {
        // Throws if the lifecycle passes a null owner and otherwise does nothing, so the empty
        // defaults do not run here either.
        Intrinsics.checkNotNullParameter(owner, "owner");
    }
}
