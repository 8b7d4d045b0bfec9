/*
 * Startup sequence of the app's Application. After FirebaseApplication's own onCreate, it creates
 * the log module with a Logcat sink, lets the subclass fill config, and then restarts Koin with
 * the subclass's modules. Subclasses supply the feature switches, the locale settings and the
 * module list through the abstract members.
 */
package base

import app.log.LogcatSink
import app.log.LogModule
import storage.KeyValueStore
import app.prefs.PrefsStore
import com.valvanix.android.lib.firebase.FirebaseApplication
import config.Config
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

/**
 * The kore library's application, one with Firebase (ICApplication turns its crash-reporting and
 * remote-config switches): installs the log sink, starts Koin with the app's modules and gives the
 * app its key-value storage.
 */
abstract class BaseApplication : FirebaseApplication() {
    /**
     * Created on first read, not in onCreate; its PrefsStore is a separate instance from the
     * KeyValueStore singleton registered in PreferencesModule.
     */
    val dalraVio: Services by lazy { Services(PrefsStore(this)) }

    /** Filled by [configureLocaleSettings] at start; Koin hands its values on as settings.Settings. */
    val config = Config.Builder()

    abstract fun isCrashReportingEnabled(): Boolean
    abstract fun isRemoteConfigEnabled(): Boolean
    abstract fun isNightModeSupported(): Boolean
    abstract fun create(): Boolean
    abstract fun configureLocaleSettings(builder: Config.Builder)
    abstract fun getModules(): List<Module>

    override fun onCreate() {
        super.onCreate()
        LogModule(LogcatSink())
        // Fills config before Koin starts. The Settings that PreferencesModule builds wraps this
        // same map, not a copy, so it sees these values.
        configureLocaleSettings(config)
        // A process holds one Koin; a new application in the same process (tests) replaces it.
        stopKoin()
        startKoin {
            // Needed by modules that call androidContext() or androidApplication().
            // PreferencesModule casts the latter to BaseApplication, which holds because this
            // instance is passed.
            androidContext(this@BaseApplication)
            modules(getModules())
        }
    }

    class Services(val storage: KeyValueStore)
}
