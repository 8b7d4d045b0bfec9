/*
 * Registers itself on the owner's lifecycle as soon as it is constructed, so the caller only needs
 * to create it. Because addObserver replays missed events, a logger created inside an already
 * resumed owner logs onCreate, onStart and onResume straight away. Each callback rejects a null
 * owner and then logs the event name under the tag from ownerName. onDestroy removes the observer,
 * so the registry holds it no longer than the owner lives.
 */
package com.valvanix.android.lib.kore.logging;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger2;

/**
 * A lifecycle observer that logs the lifecycle events of the given owner:
 * onCreate, onStart, onResume, onPause, onStop, onDestroy.
 *
 * It unregisters itself when the owner is destroyed.
 *
 * Logs appear at debug level under the simple class name of the owner.
 */
public final class LifecycleLogger implements DefaultLifecycleObserver {
    /**
     * Kept so that each log line uses the constructor's owner for its tag, whatever owner a
     * callback receives, and so that onDestroy can find the lifecycle to leave.
     */
    public final LifecycleOwner lifecycleOwner;

    public LifecycleLogger(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        Lifecycle lcOwnerLifecycle = lifecycleOwner.getLifecycle();
        // If getLifecycle returns null, the logger is never registered and nothing is logged.
        if (lcOwnerLifecycle != null) {
            lcOwnerLifecycle.addObserver(this);
        }
    }

    public final String ownerName() {
        // An owner of class MainActivity gives the tag "MainActivity". An anonymous owner class
        // has an empty simple name, so its lines carry an empty tag. The fallback applies only
        // when the field is null.
        return lifecycleOwner != null ? lifecycleOwner.getClass().getSimpleName() : "LifecycleLogger";
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Logger2.debug(ownerName(), "onStart");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Logger2.debug(ownerName(), "onResume");
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Logger2.debug(ownerName(), "onCreate");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Logger2.debug(ownerName(), "onStop");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Logger2.debug(ownerName(), "onPause");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Logger2.debug(ownerName(), "onDestroy");

        // Automatically unregister when destroyed
        if (lifecycleOwner != null) {
            Lifecycle lcOwnerLifecycle = lifecycleOwner != null ? lifecycleOwner.getLifecycle() : null;
            if (lcOwnerLifecycle != null) {
                lcOwnerLifecycle.removeObserver(this);
            }
        }
    }
}
