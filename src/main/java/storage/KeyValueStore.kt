/*
 * Contract for persisted long and string values: reads with fallbacks, writes, removal and
 * one-time defaults. PreferencesModule binds it to PrefsStore.
 */
package storage

/** Named values kept across starts (the app's default shared preferences). */
interface KeyValueStore {
    fun getLong(id: String?, defValue: Long): Long
    fun putLong(id: String?, value: Long)
    fun putString(key: String, value: String?)
    fun remove(key: String)
    fun getStringWithDefault(key: String, defValue: String?): String?
    /** Stores the default values of a preference screen (an XML resource id), once. */
    fun setDefaults(preferencesResId: Any?)
    fun getStringOrNull(key: String): String?
}
