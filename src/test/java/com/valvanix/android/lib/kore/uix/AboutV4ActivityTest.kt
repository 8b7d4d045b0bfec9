/*
 * Launches the about screen with the extras the main screen passes and reads its preference
 * entries from the fragment in the content frame. Koin is started fresh before each test and
 * stopped after, because the activity resolves settings and the locale manager from it. The store
 * extra decides which entries are shown and where "more apps" leads.
 */
package com.valvanix.android.lib.kore.uix

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.preference.Preference
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.flow.ScreenKoin
import com.valvanix.investmentcalc.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AboutV4ActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Runs before each launch, since the activity resolves its dependencies while it is created.
     */
    @Before
    fun startKoin() = ScreenKoin.start(app)

    @After
    fun stop() {
        stopKoin()
    }

    /** The extras the main screen puts. */
    private fun launch(store: Int) = ActivityScenario.launch<AboutV4Activity>(
        Intent(app, AboutV4Activity::class.java)
            .putExtra("about_activity_flavorname", "free")
            .putExtra("about_activity_lightTheme", true)
            .putExtra("about_activity_store", store)
    )

    /**
     * Reaches the preference fragment the activity puts in its content frame; null means no entry
     * has that key.
     */
    private fun AboutV4Activity.preference(key: String) =
        (supportFragmentManager.findFragmentById(R.id.about_content_frame) as AboutV4Activity.AboutFragment)
            .findPreference<Preference>(key)

    @Test
    fun mainsExtrasShowTheVersionAndPrivacyPolicyButNoProEntry() {
        // Store value 1: the version summary comes from the build, the privacy policy is listed
        // and the pro version entry is not.
        launch(store = 1).onActivity {
            assertEquals("1.5.11#286", it.preference("pref_about_version")!!.summary)
            assertNotNull(it.preference("pref_privacy_policy"))
            assertNull(it.preference("pref_about_get_pro_version"))
        }
    }

    @Test
    fun moreAppsOpensTheSamsungSellerPageForTheSamsungStore() {
        // The deep link the entry is expected to open for store value 2.
        val deepLink = Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://SellerDetail/0000000000"))
        // Registers an activity for the link so the package manager resolves it; otherwise the
        // screen would have no target for the intent.
        shadowOf(app.packageManager).addResolveInfoForIntent(deepLink, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.sec.android.app.samsungapps"; name = "Store" }
        })
        launch(store = 2).onActivity {
            it.preference("pref_about_more_apps")!!.performClick()
            // The tap must start an activity whose data is exactly the registered link.
            assertEquals(deepLink.data, shadowOf(it).nextStartedActivity.data)
        }
    }
}
