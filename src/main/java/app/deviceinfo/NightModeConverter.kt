/*
 * Turns the stored night-mode string into an AppCompat mode and applies it to the whole app.
 */
package app.deviceinfo

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.valvanix.investmentcalc.R
import storage.KeyValueStore

/** Maps the settings' night-mode values to AppCompat's night modes. */
object NightModeConverter {
    const val SYSTEM = "system"
    const val LIGHT = "light"
    const val DARK = "dark"

    /** "light", "dark", anything else follows the system. */
    fun toNightMode(value: CharSequence?): Int = when (value?.toString()) {
        LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
        DARK -> AppCompatDelegate.MODE_NIGHT_YES
        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    /** Applies the stored night-mode setting to the whole app. */
    fun setDefaultNightMode(storage: KeyValueStore, context: Context) {
        // With no stored value the app follows the system; for example, nothing stored gives
        // MODE_NIGHT_FOLLOW_SYSTEM.
        val value = storage.getStringWithDefault(context.getString(R.string.pref_key_nightmode), SYSTEM)
        // setDefaultNightMode affects every AppCompat activity and recreates started ones when the
        // mode changes.
        AppCompatDelegate.setDefaultNightMode(toNightMode(value))
    }
}
