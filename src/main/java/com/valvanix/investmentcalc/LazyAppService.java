/*
 * Function0 handed to kotlin lazy: each invoke asks the root scope of the component's Koin
 * instance for an InAppReviewer, with no qualifier and no parameters.
 */
package com.valvanix.investmentcalc;

import android.content.ComponentCallbacks;

import app.inappreview.InAppReviewer;
import org.koin.android.ext.android.ComponentCallbackExtKt;

import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function0;

// Resolves the review service from Koin when the lazy field is first read
public final class LazyAppService extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    @Override
    public final Object invoke() {
        // The qualifier and parameters given to the constructor are not kept, so nulls are always
        // passed here.
        return ComponentCallbackExtKt.getKoin(callbacks).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(InAppReviewer.class), null, null);
    }

    public LazyAppService(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches the no-argument invoke.
        super(0);
        this.callbacks = callbacks;
    }
}
