package analytics

import org.koin.dsl.module

/**
 * Koin module of the analytics and the in-app review prompt.
 */
class AnalyticsModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            // Analytics and InAppReviewer are registered here once they are built.
        }
    }
}
