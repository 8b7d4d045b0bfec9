/*
 * Sends named events to Firebase Analytics, either through an instance's track or through the
 * static logUiEvent. logUiEvent reads the shared instance and does nothing while it is null.
 */
package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's own events, sent to Firebase Analytics. [instance] is set by the application while
 * analytics are enabled, so every call is a no-op without it.
 */
class Analytics(private val firebase: FirebaseAnalytics) {

    /**
     * Logs the event with a single string parameter under the key value.
     */
    fun track(event: String, value: String) {
        firebase.logEvent(event, Bundle().apply { putString("value", value) })
    }

    companion object {
        @JvmStatic
        var instance: Analytics? = null

        @JvmStatic
        fun logUiEvent(category: String, name: String) {
            instance?.firebase?.logEvent("ui_event", Bundle().apply {
                putString("category", category)
                putString("name", name)
            })
        }
    }
}
