/*
 * Registers one shared ErrorResolver singleton in Koin.
 */
package unnamed

import errors.ErrorResolver
import org.koin.dsl.module

/**
 * Koin module of the app-wide helpers.
 */
class ConfigModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            single { ErrorResolver() }
        }
    }
}
