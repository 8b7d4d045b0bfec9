package app.prefs

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.f_2

import app.kore.KeyValueStore

/**
 * Implementation of [KeyValueStore] which uses [SharedPreferences] for storing values.
 */
class PrefsStore (private val context: Context): KeyValueStore {

    override fun getLong(id: String?, defValue: Long): Long {
        // The application context is used when there is one, and the given context otherwise.
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = f_2.b(appContext)
        // A missing id returns defValue. A value stored under the same key with another type
        // throws ClassCastException.
        return appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).getLong(id, defValue)
    }

    override fun putLong(id: String?, value: Long) {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = f_2.b(appContext)
        val editor = appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).edit()
        editor.putLong(id, value)
        // apply() updates the in-memory map at once, so later reads see the value, but it writes
        // to disk in the background.
        editor.apply()
    }

    override fun putString(key: String, value: String?) {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = f_2.b(appContext)
        val editor = appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun remove(key: String) {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = f_2.b(appContext)
        val editor = appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).edit()
        editor.remove(key)
        editor.apply()
    }

    override fun getStringWithDefault(key: String, defValue: String?): String? {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = f_2.b(appContext)
        return appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).getString(key, defValue)
    }

    override fun setDefaults(preferencesResId: Any?) {
        val appContext = context
        // The argument must be an Int resource id. Null or any other type throws here.
        val resId = preferencesResId as Int
        val defaultSharedPreferencesName = f_2.b(appContext)
        val defaultValueSp = appContext.getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE)

        // The flag lives in its own preferences file, so defaults are applied once, and clearing
        // the main file does not apply them again.
        if (!defaultValueSp.getBoolean("_has_set_default_values", false)) {
            val pfm = f_2(appContext)
            pfm.f = defaultSharedPreferencesName // Set the name to the preference manager
            pfm.c = null
            pfm.g = 0
            pfm.c = null
            pfm.e(appContext, resId, null)
            // The flag is set only after e(...) returns, so if that call throws, the next call
            // tries again.
            defaultValueSp.edit().putBoolean("_has_set_default_values", true).apply()
        }
    }

    override fun getStringOrNull(key: String): String? {
        val appContext = if(context.applicationContext != null) context.applicationContext else context
        val defaultSharedPreferencesName = f_2.b(appContext)
        // A missing key yields null.
        return appContext.getSharedPreferences(defaultSharedPreferencesName, Context.MODE_PRIVATE).getString(key, null)
    }
}
