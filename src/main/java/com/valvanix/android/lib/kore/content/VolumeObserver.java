/*
 * A ContentObserver that is also a lifecycle observer: ON_START and ON_STOP of any lifecycle it is
 * added to reach onStart and onStop, while content change notifications reach onChange.
 */
package com.valvanix.android.lib.kore.content;

import android.database.ContentObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

/**
 * Receives start and stop through the annotated methods rather than through the
 * DefaultLifecycleObserver interface.
 */
public final class VolumeObserver extends ContentObserver implements LifecycleObserver {

    protected VolumeObserver() {
        // A null Handler makes onChange run on whatever thread delivers the notification instead
        // of on a chosen looper.
        super(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        throw null;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        throw null;
    }

    @Override
    public void onChange(boolean selfChange) {
        throw null;
    }

}
