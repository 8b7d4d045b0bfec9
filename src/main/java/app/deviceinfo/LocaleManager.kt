/*
 * Chooses the locale the app shows and pushes it into contexts and resources. getLocale is the one
 * source: the stored tag parsed by Locale.forLanguageTag, or the system's first locale when
 * nothing or the default marker is stored. wrapContext returns a context that carries that locale,
 * while applyLocale and updateLocale rewrite an existing Resources in place. wrapContext and
 * updateLocale also set the JVM default locale, so formatting follows the same choice.
 */
package app.deviceinfo

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.valvanix.investmentcalc.R
import storage.KeyValueStore
import java.util.Locale

/**
 * The app's own language choice: a language tag kept in [storage] under [langKey] (the settings
 * screen's language list shares that key), or the system language when none is kept.
 */
class LocaleManager(context: Context, @JvmField val storage: KeyValueStore) {

    val langKey: String = context.getString(R.string.pref_key_lang)

    /** The list's "system language" entry; it is kept as the absence of the key. */
    fun isDefaultLanguage(language: String?): Boolean =
        language.isNullOrEmpty() || language == DEFAULT_LANGUAGE

    fun getLocale(): Locale {
        val language = storage.getStringOrNull(langKey)
        // The !! holds because isDefaultLanguage is true for null.
        return if (isDefaultLanguage(language)) systemLocale() else Locale.forLanguageTag(language!!)
    }

    /** The context to attach: the given one when it already has the locale, else a copy with it. */
    fun wrapContext(context: Context): Context {
        val locale = getLocale()
        // Set before the early return, so the default locale changes even when the context is
        // returned as is.
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        if (ConfigurationCompat.getLocales(configuration)[0] == locale) return context
        val updated = Configuration(configuration)
        updated.setLocale(locale)
        return context.createConfigurationContext(updated)
    }

    /** Puts the locale back into the activity's resources (a night-mode change replaces them). */
    fun applyLocale(activity: Activity) {
        updateResources(activity.resources, getLocale())
    }

    /** Makes the application's resources and the default locale follow the choice. */
    fun updateLocale(context: Context) {
        val locale = getLocale()
        Locale.setDefault(locale)
        updateResources(context.resources, locale)
    }

    private fun updateResources(resources: Resources, locale: Locale) {
        val configuration = Configuration(resources.configuration)
        // Leaves the resources alone when their first locale already matches.
        if (ConfigurationCompat.getLocales(configuration)[0] == locale) return
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun systemLocale(): Locale =
        ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] ?: Locale.getDefault()

    companion object {
        const val DEFAULT_LANGUAGE = "default"
    }
}
