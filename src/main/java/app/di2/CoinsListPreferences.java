/*
 * Stores the coins-list fetch time as a long in SharedPreferences, opened through the
 * PreferenceStore base class. The getter and the setter both take the single delegate and its
 * property reference, check them, and then go straight to the preferences object with the
 * delegate's key. A value that was never written reads as the delegate's default.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import prefs.PreferenceStore;

/**
 * Keeps the fetch time in the "com.valvanix.investmentcalc" preference store; renaming it or the
 * key leaves earlier values unread.
 */
public final class CoinsListPreferences extends PreferenceStore implements CoinsListFetchTimeStore {
    public static final KProperty[] $$delegatedProperties;
    /**
     * With the default of 0L, the getter returns 0 until setCoinsListFetchTime has stored a value.
     */
    public final PreferenceStore.PreferenceDelegate fetchTimeDelegate = new PreferenceStore.PreferenceDelegate("pref_key_coins_list_fetch_time", 0L);

    // Property reference describing the delegated coinsListFetchTime property
    static {
        KProperty[] kPropertyArr = new KProperty[1];
        // "J" is the JVM descriptor for a long return, which matches the getter below.
        MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(CoinsListPreferences.class, "coinsListFetchTime", "getCoinsListFetchTime()J", 0);
        kPropertyArr[0] = Reflection.mutableProperty1(propertyReference);
        $$delegatedProperties = kPropertyArr;
    }

    @Override
    public long getCoinsListFetchTime() {
        PreferenceStore.PreferenceDelegate delegate = this.fetchTimeDelegate;
        // Index 0 is the array's only entry, filled by the static block.
        KProperty property = $$delegatedProperties[0];
        Objects.requireNonNull(delegate);
        Intrinsics.checkNotNullParameter(this, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        // Returns the long stored under the delegate's key, or defaultValue (0) when the key is
        // absent.
        return this.preferences.getValue().getLong(delegate.key, delegate.defaultValue);
    }

    @Override
    public void setCoinsListFetchTime(long value) {
        PreferenceStore.PreferenceDelegate delegate = this.fetchTimeDelegate;
        KProperty property = $$delegatedProperties[0];
        Objects.requireNonNull(delegate);
        Intrinsics.checkNotNullParameter(this, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        SharedPreferences.Editor editor = this.preferences.getValue().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putLong(delegate.key, value);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background. A later get in the same process sees the new value, but no write failure is
        // reported here.
        editor.apply();
    }

    /**
     * The store name passed to the base class must stay the same, or earlier values go unread.
     */
    public CoinsListPreferences(Context ctx) {
        super(ctx, "com.valvanix.investmentcalc");
    }
}
