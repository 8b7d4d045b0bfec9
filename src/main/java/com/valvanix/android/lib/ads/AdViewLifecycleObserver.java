/*
 * Binds an AdMob AdView to a LifecycleOwner. The constructor registers the observer, and resume
 * and pause are passed straight to the view. On destroy it closes the ad listener if that listener
 * is Closeable, clears the listener, destroys the view, nulls the view, unregisters and drops the
 * lifecycle reference.
 */
package com.valvanix.android.lib.ads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdView;

import java.io.Closeable;

import app.log.Logger2;

public class AdViewLifecycleObserver implements DefaultLifecycleObserver {
    public AdView adView;

    public Lifecycle lifecycle;

    /**
     * adView is assigned before addObserver because a lifecycle that is already started or resumed
     * delivers catch-up events such as onResume at once, and those use adView.
     */
    public AdViewLifecycleObserver(LifecycleOwner lifecycleOwner, AdView adView) {
        this.adView = adView;
        this.lifecycle = lifecycleOwner.getLifecycle();
        this.lifecycle.addObserver(this);
    }

    @Override public void onResume(LifecycleOwner owner) {
        Logger2.verbose("AdMob.AdViewLifecycleObserver", "onResume");

        // Actually resumes the AdView
        adView.resume();
    }

    @Override public void onPause(LifecycleOwner owner) {
        Logger2.verbose("AdMob.AdViewLifecycleObserver", "onPause");

        // Actually pauses the AdView
        adView.pause();
    }

    @Override public void onDestroy(LifecycleOwner owner) {
        Logger2.verbose("AdMob.AdViewLifecycleObserver", "onDestroy");
        if (adView.getAdListener() != null) {
            if (adView.getAdListener() instanceof Closeable) {
                // Any failure while closing is swallowed so that the view is still destroyed and
                // the observer still removed.
                try {
                    ((Closeable)adView.getAdListener()).close();
                } catch (Throwable ignored) {
                }
            }
        }
        adView.setAdListener(null);
        adView.destroy();
        adView = null;
        lifecycle.removeObserver(this);
        lifecycle = null;
    }
}
