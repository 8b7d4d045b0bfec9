/*
 * A base for stores over one named private SharedPreferences file, which is opened on first use.
 * PreferenceDelegate only pairs a key with its default long; it reads and writes nothing itself.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Base of a store kept in its own private SharedPreferences file, which is opened on first use.
 */
public abstract class PreferenceStore {

    public final Lazy<SharedPreferences> preferences;

    public PreferenceStore(Context context, String fileName) {
        // The application context is kept so that a long-lived store does not hold an activity;
        // the given context is used only when no application context exists.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Kotlin's lazy is synchronized by default, so concurrent first reads open the file only
        // once.
        this.preferences = LazyKt.lazy(() -> appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    /**
     * A long preference of the store: its key, and the value read while none is stored.
     */
    public static final class PreferenceDelegate {
        public final String key;
        public final long defaultValue;

        public PreferenceDelegate(String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }
}
