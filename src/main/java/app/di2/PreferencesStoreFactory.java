package app.di2;

import android.content.Context;

import kotlin.jvm.internal.r_2;

import app.ads.core.od0;

import y3.p_2;

/**
 * Factory for the CoinsListPreferences definition; the parameters holder is checked for null but
 * not otherwise used.
 */
public final class PreferencesStoreFactory extends c5.i_2 implements p_2 {
    public static final PreferencesStoreFactory INSTANCE = new PreferencesStoreFactory();

    public PreferencesStoreFactory() {
        super(2);
    }

    @Override
    public Object g(Object scope, Object parametersHolder) {
        q9.a $receiver = (q9.a) scope;
        v7.a it = (v7.a) parametersHolder;
        od0.g($receiver, "$receiver");
        od0.g(it, "it");
        return new CoinsListPreferences((Context) $receiver.a(r_2.a(Context.class), null, null));
    }
}
