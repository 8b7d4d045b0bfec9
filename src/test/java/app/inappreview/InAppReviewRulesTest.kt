/*
 * Drives the review prompt with a clock the test sets and a fake review manager, so launch counts
 * and elapsed time are fully controlled. Only the missing Play Store case is checked here.
 */
package app.inappreview

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.log.LogcatSink
import app.log.Logger2
import app.prefs.PrefsStore
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The review prompt's rule beyond the due test through the start (ExtrasTest): no prompt without the Play Store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InAppReviewRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = PrefsStore(context)
    /**
     * The clock that currentTimeMillis returns; tests move it forward by hand.
     */
    private var now = 1_000_000_000L
    private val day = 24L * 60 * 60 * 1000

    /**
     * Overrides the two hooks, time and review manager, so no real clock or Play service is
     * involved.
     */
    private val reviewer = object : AbstractInAppReview(context, store) {
        override fun currentTimeMillis() = now
        override fun createReviewManager() = FakeReviewManager(context)
    }

    @Before fun setUp() {
        Logger2.INSTANCE.sink = LogcatSink()
    }

    @Test fun noReviewWithoutThePlayStore() {
        // Ten launches are recorded, each at the same fixed time.
        repeat(10) { reviewer.recordAppLaunch() }
        // One millisecond more than a day (86,400,000 ms) passes, so the time-based condition is
        // not what refuses the prompt.
        now += day + 1
        // The prompt is refused even with launches and elapsed time met.
        assertFalse(reviewer.tryShowInAppReview(Robolectric.buildActivity(Activity::class.java).setup().get()))
    }
}
