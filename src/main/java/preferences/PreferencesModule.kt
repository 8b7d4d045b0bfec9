package preferences

import org.koin.dsl.module

/**
 * Koin module of the preferences: the key-value store, the settings and the locale manager.
 */
class PreferencesModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            // KeyValueStore, Settings and LocaleManager are registered here once they are built.
        }
    }
}
