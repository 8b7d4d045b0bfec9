package app.inappreview

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.log.LogcatSink
import app.log.Logger2
import app.prefs.PrefsStore
import com.google.android.play.core.review.testing.FakeReviewManager
import com.valvanix.investmentcalc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The review prompt's rules: 10 launches, a day since the last prompt, the Play Store present. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InAppReviewRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = PrefsStore(context)
    private var now = 1_000_000_000L
    private val day = 24L * 60 * 60 * 1000

    private val reviewer = object : AbstractInAppReview(context, store) {
        override fun currentTimeMillis() = now
        override fun createReviewManager() = FakeReviewManager(context)
    }

    @Before fun setUp() {
        Logger2.INSTANCE.sink = LogcatSink()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
    }

    @Test fun reviewIsAskedForOnceDueAndNotBefore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        repeat(9) { reviewer.recordAppLaunch() }
        now += day + 1
        assertFalse(reviewer.tryShowInAppReview(activity))
        reviewer.recordAppLaunch()
        assertTrue(reviewer.tryShowInAppReview(activity))
        shadowOf(Looper.getMainLooper()).idle()
        // the finished flow stores its time, so the next prompt waits another day
        assertEquals(now, store.getLong(context.getString(R.string.pref_key_last_in_app_review_shown_time), 0L))
        assertFalse(reviewer.tryShowInAppReview(activity))
    }

    @Test fun noReviewWithoutThePlayStore() {
        shadowOf(context.packageManager).deletePackage("com.android.vending")
        repeat(10) { reviewer.recordAppLaunch() }
        now += day + 1
        assertFalse(reviewer.tryShowInAppReview(Robolectric.buildActivity(Activity::class.java).setup().get()))
    }
}
