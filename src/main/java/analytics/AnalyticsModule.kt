/*
 * Holds one Koin module, exposed to Java as a static field, that binds InAppReviewer to a single
 * InAppReview.
 */
package analytics

import app.inappreview.InAppReview
import app.inappreview.InAppReviewer
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin module of the analytics and the in-app review prompt. Analytics itself is not resolved from
 * Koin: the application sets Analytics.instance.
 */
class AnalyticsModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            // Koin's get() fills InAppReview's second argument from the same graph.
            single<InAppReviewer> { InAppReview(androidContext(), get()) }
        }
    }
}
