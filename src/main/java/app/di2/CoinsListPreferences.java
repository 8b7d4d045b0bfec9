package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.r_2;

import app.ads.core.od0;

import java.util.Objects;

import prefs.PreferenceStore;

/**
 * Keeps the fetch time in the "com.valvanix.investmentcalc" preference store; renaming it or the
 * key leaves earlier values unread.
 */
public final class CoinsListPreferences extends PreferenceStore implements CoinsListFetchTimeStore {
    public static final p8.g_2[] $$delegatedProperties;
    /**
     * Key "pref_key_coins_list_fetch_time" with default 0L, so a never-written time reads as 0.
     */
    public final PreferenceStore.PreferenceDelegate fetchTimeDelegate = new PreferenceStore.PreferenceDelegate("pref_key_coins_list_fetch_time", 0L, 2);

    // Property reference describing the delegated coinsListFetchTime property
    static {
        p8.g_2[] kPropertyArr = new p8.g_2[1];
        c5.k_2 propertyReference = new c5.k_2(CoinsListPreferences.class, "coinsListFetchTime", "getCoinsListFetchTime()J", 0);
        Objects.requireNonNull(r_2.a);
        kPropertyArr[0] = propertyReference;
        $$delegatedProperties = kPropertyArr;
    }

    @Override
    public long getCoinsListFetchTime() {
        PreferenceStore.PreferenceDelegate delegate = this.fetchTimeDelegate;
        // Both accessors use entry 0, the only delegated property.
        p8.g_2 property = $$delegatedProperties[0];
        Objects.requireNonNull(delegate);
        od0.g(this, "thisRef");
        od0.g(property, "property");
        return Long.valueOf(this.preferences.getValue().getLong(delegate.key, delegate.defaultValue));
    }

    @Override
    public void setCoinsListFetchTime(long value) {
        PreferenceStore.PreferenceDelegate delegate = this.fetchTimeDelegate;
        p8.g_2 property = $$delegatedProperties[0];
        Objects.requireNonNull(delegate);
        od0.g(this, "thisRef");
        od0.g(property, "property");
        SharedPreferences.Editor editor = this.preferences.getValue().edit();
        od0.c(editor, "editor");
        editor.putLong(delegate.key, value);
        // apply() updates memory at once and writes to disk in the background, with no failure
        // result.
        editor.apply();
    }

    public CoinsListPreferences(Context ctx) {
        super(ctx, "com.valvanix.investmentcalc");
    }
}
