/*
 * Registers the key-value store, the settings and the locale manager as Koin singletons, each
 * built on first request.
 */
package preferences

import app.deviceinfo.LocaleManager
import app.prefs.PrefsStore
import base.BaseApplication
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import settings.Settings
import storage.KeyValueStore

/**
 * Koin module of the preferences: the key-value store, the settings and the locale manager.
 */
class PreferencesModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            single<KeyValueStore> { PrefsStore(androidContext()) }
            // Wraps the live config map, not a copy. The cast throws ClassCastException unless the
            // Koin application is a BaseApplication.
            single { Settings((androidApplication() as BaseApplication).config.options.values) }
            single { LocaleManager(androidContext(), get()) }
        }
    }
}
