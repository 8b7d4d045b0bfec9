/*
 * Koin factory that makes a CoinsListPreferences from the Context in the resolving scope. It is
 * registered as a singleton for CoinsListFetchTimeStore, so Koin calls it once per root scope and
 * reuses the result.
 */
package app.di2;

import android.content.Context;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class PreferencesStoreFactory extends Lambda implements Function2 {
    public static final PreferencesStoreFactory INSTANCE = new PreferencesStoreFactory();

    public PreferencesStoreFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parametersHolder) {
        Scope receiver = (Scope) scope;
        DefinitionParameters it = (DefinitionParameters) parametersHolder;
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The returned object is typed as the concrete class, and Koin hands it out as
        // CoinsListFetchTimeStore.
        return new CoinsListPreferences((Context) receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
