package app.deviceinfo

import android.content.Context
import androidx.preference.PreferenceManager

/** Strings in the app's default shared preferences. */
object PreferenceStore {
    fun getString(context: Context, key: String, defValue: String?): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue)

    fun putString(context: Context, key: String, value: String?) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply()
    }
}
