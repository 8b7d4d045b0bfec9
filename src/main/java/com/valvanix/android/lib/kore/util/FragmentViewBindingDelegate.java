package com.valvanix.android.lib.kore.util;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import kotlin.Unit;

import viewbinding.ViewBinding;

import lifecycle.DefaultLifecycleObserver;
import lifecycle.LifecycleOwner;
import lifecycle.Observer;

import functions.Function0;
import functions.Function1;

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

}
