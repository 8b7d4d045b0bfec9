package com.valvanix.android.lib.kore.util;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.reflect.KProperty;

import androidx.viewbinding.ViewBinding;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Clears binding and runs destroyCallback each time the fragment's view is destroyed, so no
 * binding outlives its view while the fragment itself stays alive.
 */
public final class FragmentViewBindingDelegate<T extends ViewBinding> {
    public final Function0<Unit> destroyCallback;
    public final Fragment fragment;
    public T binding;
    public final Function1<View, T> bindingFactory;

    public FragmentViewBindingDelegate(final Fragment fragment,
                                final Function1<? super View, ? extends T> viewBinder, final Function0<Unit> destroyCallback) {
        this.fragment = fragment;

        // Generics are erased, so this cast only drops the wildcards and performs no check at
        // runtime.
        bindingFactory = (Function1<View, T>) (Function1) viewBinder;
        this.destroyCallback = destroyCallback;

        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                // Get notified when a new view lifecycle owner is created attached to the Fragment.
                final LiveData<LifecycleOwner> vLOwner = fragment.getViewLifecycleOwnerLiveData();

                // Observed with the fragment as owner, so a new view owner is picked up for every
                // view the fragment creates, not only the first.
                vLOwner.observe(fragment, new Observer<LifecycleOwner>() {
                    @Override
                    public void onChanged(LifecycleOwner viewLifecycleOwner) {
                        // null is posted when the view is destroyed
                        if (viewLifecycleOwner == null) {
                            return;
                        }
                        // When the view lifecycle owner is obtained, subscribe to its lifecycle to
                        // detect onDestroyView()
                        viewLifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onDestroy(LifecycleOwner owner) {
                                if (destroyCallback != null) {
                                    destroyCallback.invoke();
                                }

                                // Free the binding reference when the view is destroyed
                                binding = null;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The binding of the current view, made on first use after the view is created; reading it
     * while the fragment has no view throws.
     */
    public T getValue(Fragment thisRef, KProperty<?> property) {
        if (binding != null) {
            return binding;
        }
        Lifecycle lifecycle = fragment.getViewLifecycleOwner().getLifecycle();
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw new IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.");
        }
        binding = bindingFactory.invoke(thisRef.requireView());
        return binding;
    }
}
