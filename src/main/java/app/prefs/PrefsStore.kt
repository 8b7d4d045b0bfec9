/*
 * Stores longs and strings in the app's default shared preferences file, opened in private mode.
 * Each method first takes the application context, or the given context when that is null, then
 * builds the default file name, so every call opens the same file that the preference screens use.
 * Writes go through an editor committed with apply(). setDefaults instead loads default values
 * from a preferences XML resource.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

import android.preference.PreferenceManager

import storage.KeyValueStore

/**
 * Implementation of [KeyValueStore] which uses [SharedPreferences] for storing values.
 */
class PrefsStore (private val context: Context): KeyValueStore {

    /**
     * A missing key returns defValue.
     */
    override fun getLong(id: String?, defValue: Long): Long {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        // Uses the same file name that PreferenceManager's default preferences use, so values here
        // and on the settings screens are shared.
        val defaultSharedPreferencesName = PreferenceManager.getDefaultSharedPreferencesName(appContext)
        return appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).getLong(id, defValue)
    }

    override fun putLong(id: String?, value: Long) {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = PreferenceManager.getDefaultSharedPreferencesName(appContext)
        val editor = appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).edit()
        editor.putLong(id, value)
        // apply() updates memory at once and writes to disk in the background, reporting no
        // failure to the caller.
        editor.apply()
    }

    override fun putString(key: String, value: String?) {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = PreferenceManager.getDefaultSharedPreferencesName(appContext)
        val editor = appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun remove(key: String) {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = PreferenceManager.getDefaultSharedPreferencesName(appContext)
        val editor = appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).edit()
        editor.remove(key)
        editor.apply()
    }

    override fun getStringWithDefault(key: String, defValue: String?): String? {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = PreferenceManager.getDefaultSharedPreferencesName(appContext)
        return appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).getString(key, defValue)
    }

    override fun setDefaults(preferencesResId: Any?) {
        // The parameter must be an XML resource id; null or any value that is not an Int makes
        // this cast throw.
        val resId = preferencesResId as Int
        // The library keeps a flag in its own preferences file, so defaults are applied once, and
        // clearing the main file does not apply them again.
        androidx.preference.PreferenceManager.setDefaultValues(context, resId, false)
    }

    override fun getStringOrNull(key: String): String? {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = PreferenceManager.getDefaultSharedPreferencesName(appContext)
        // Returns null both for a missing key and for a key stored with a null value.
        return appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).getString(key, null)
    }
}
