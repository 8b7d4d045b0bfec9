/*
 * Builds the dependency container that the screen tests need, pointed at the given application.
 */
package app.flow

import android.app.Application
import app.deviceinfo.LocaleManager
import app.log.LogcatSink
import app.log.Logger2
import app.prefs.PrefsStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import settings.Settings

/** Starts Koin with what BaseActivity resolves (Settings with the locale manager on, LocaleManager). */
object ScreenKoin {
    fun start(app: Application) {
        Logger2.INSTANCE.sink = LogcatSink()
        // startKoin throws if a Koin context is already running, so any earlier one is stopped
        // first.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(module {
                // The flag turns the locale manager on, so the activity goes through its locale
                // path.
                single { Settings(mapOf<String, Any>("is_using_locale_manager" to true)) }
                single { LocaleManager(app, PrefsStore(app)) }
            })
        }
    }
}
