/*
 * Checks that SettingsActivity applies its list preferences at once. A language change recreates
 * the screen in that locale and returns a result saying so, and a night-mode change sets
 * AppCompat's default mode. The tests run on a plain Application with ScreenKoin started before
 * each one. reset then undoes the process-wide locale and night mode so later tests see the
 * defaults.
 */
package com.valvanix.investmentcalc.ui

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.flow.ScreenKoin
import com.valvanix.investmentcalc.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsActivityTest {
    /**
     * The locale the test process started with, restored after each test.
     */
    private val locale = Locale.getDefault()

    @Before
    fun startKoin() = ScreenKoin.start(ApplicationProvider.getApplicationContext())

    @After
    fun reset() {
        stopKoin()
        Locale.setDefault(locale)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** Picks a list entry as its dialog does: the listener first, then the value is kept. */
    private fun choose(scenario: ActivityScenario<SettingsActivity>, keyRes: Int, value: String) =
        scenario.onActivity {
            // The settings fragment sits in settings_content_frame.
            val fragment = it.supportFragmentManager.findFragmentById(R.id.settings_content_frame) as SettingsActivity.SettingsFragment
            val preference = fragment.findPreference<ListPreference>(it.getString(keyRes))!!
            if (preference.callChangeListener(value)) preference.value = value
        }

    @Test
    fun aLanguageChangeRecreatesTheScreenInTheNewLocaleAndReportsIt() {
        // Launched for a result so the result code and data can be read after back.
        val scenario = ActivityScenario.launchActivityForResult(SettingsActivity::class.java)
        choose(scenario, R.string.pref_key_lang, "pl")

        scenario.onActivity {
            // The recreated activity's configuration puts "pl" first.
            assertEquals(Locale("pl"), it.resources.configuration.locales[0])
            assertTrue(it.localeChanged)
            it.onBackPressed()
        }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The result data flags the locale change for the calling screen.
        assertTrue(scenario.result.resultData.getBooleanExtra("activity_result_was_locale_changed", false))
    }

    @Test
    fun aNightModeChangeIsApplied() {
        val scenario = ActivityScenario.launch(SettingsActivity::class.java)
        choose(scenario, R.string.pref_key_nightmode, "dark")

        // "dark" maps to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
