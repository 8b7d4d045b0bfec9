/*
 * Drives the app's own activities under Robolectric to check the features around the calculators:
 * the banner collapsing when its ad fails, the rewarded-ad flow behind the drawer's support item,
 * when the review prompt is requested, and which analytics events a session records. The
 * LoadedRewardedAd shadow replaces the SDK's rewarded ad, and tests flip its shared flag and
 * replay the callback it records. launch starts an activity, drains the main looper and runs the
 * test body on it, while idle(delay) advances the looper clock so delayed setup posts run. Koin
 * overrides and stored counters are set before a launch so the app reads them as it starts.
 */
package com.valvanix.investmentcalc.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ads.BannerAdListener
import app.inappreview.AbstractInAppReview
import app.inappreview.InAppReviewer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.StandInServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import storage.KeyValueStore
import java.time.Duration

/** Through the app's own start: ads, the in-app review prompt, analytics events. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ExtrasTest.LoadedRewardedAd::class])
class ExtrasTest {
    companion object {
        /**
         * Runs once when the class is first loaded, so it precedes every activity launch in this
         * class.
         */
        init { StandInServices.start() }
    }

    /** Under Robolectric the SDK's loads never call back: this shadow stands for an ad it has (or has not) loaded. */
    @Implements(RewardedAd::class)
    class LoadedRewardedAd {
        /**
         * Static state shared by every test in the class. loaded is what isLoaded reports, and
         * shownWith holds the callback of the last show so a test can fire the reward and close
         * events itself.
         */
        companion object { var loaded = false; var shownWith: RewardedAdCallback? = null }
        @Implementation fun isLoaded() = loaded
        /**
         * Records the callback instead of displaying anything.
         */
        @Implementation fun show(activity: Activity, callback: RewardedAdCallback) { shownWith = callback }
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Advances the paused main looper's clock by delay milliseconds and runs every task that falls
     * due within it. With the default 0 it runs only what is already due.
     */
    private fun idle(delay: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay))

    /**
     * The body runs inside onActivity after one idle, so work posted during onCreate and onResume
     * has already run. use closes the scenario whether the body returns or throws.
     */
    private inline fun <reified A : Activity> launch(intent: Intent = Intent(context, A::class.java), crossinline test: A.() -> Unit) {
        ActivityScenario.launch<A>(intent).use { it.onActivity { a -> idle(); a.test() } }
    }

    /**
     * Collects the text of every TextView under this view, depth first.
     */
    private fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

    /**
     * Checks the banner's deferred setup. It has no listener at first and gets a BannerAdListener
     * only after delay milliseconds. On a no-fill failure, that listener sets the banner's height
     * to 0.
     */
    private fun Activity.bannerCollapsesWhenALoadFails(delay: Long) {
        val banner = findViewById<AdView>(R.id.adView)
        assertNull(banner.adListener)
        idle(delay)
        assertTrue(banner.adListener is BannerAdListener)
        banner.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        assertEquals(0, banner.layoutParams.height)
    }

    @Test
    fun bannersLoadOnMainLoanDetailsAndCurrentPrices() {
        // The main screen defers its banner longer than the other two screens, so it needs 5000 ms
        // where they need 1000.
        launch<MainActivity> { bannerCollapsesWhenALoadFails(5000) }
        launch<LoanDetailsActivity> { bannerCollapsesWhenALoadFails(1000) }
        launch<PreciousMetalsCurrentPricesActivity> { bannerCollapsesWhenALoadFails(1000) }
    }

    @Test
    fun supportOurWorkFromTheDrawer() = launch<MainActivity> {
        // With the default network inactive, the support item shows only the offline warning
        // dialog.
        val connectivity = shadowOf(getSystemService(ConnectivityManager::class.java))
        connectivity.setDefaultNetworkActive(false)
        onNavItemSelected(null, R.id.nav_support_our_work)
        idle()
        val offline = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertTrue(offline.requireArguments().toString().contains(getString(R.string.warning_internet_connection_unavailable)))

        // Next comes a Wi-Fi network with the internet capability, then 5000 ms for the rewarded
        // ad the screen creates once it is online.
        connectivity.setDefaultNetworkActive(true)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        connectivity.setNetworkCapabilities(getSystemService(ConnectivityManager::class.java).activeNetwork, wifi)
        idle(5000)
        val pending = rewardedAd!!
        // An ad that has not loaded is replaced by a new one on the tap, and the screen shows the
        // try-again text.
        LoadedRewardedAd.loaded = false
        onNavItemSelected(null, R.id.nav_support_our_work)
        idle()
        assertNotSame(pending, rewardedAd)
        assertTrue(window.decorView.texts().contains(getString(R.string.ad_loading_try_again)))

        LoadedRewardedAd.loaded = true
        val loaded = rewardedAd!!
        onNavItemSelected(null, R.id.nav_support_our_work)
        // Earning the reward shows the thanks toast, and closing the ad makes the screen create
        // the next one.
        LoadedRewardedAd.shownWith!!.onUserEarnedReward(RewardItem.DEFAULT_REWARD)
        assertEquals(getString(R.string.info_on_rewarded_item_gratitude), ShadowToast.getTextOfLatestToast())
        LoadedRewardedAd.shownWith!!.onRewardedAdClosed()
        assertNotSame(loaded, rewardedAd)
    }

    @Test
    fun theReviewIsAskedForOnceItIsDueAndNotBefore() {
        // Registers this package with the package manager before the app starts.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        var asked = 0
        loadKoinModules(module(override = true) {
            single<InAppReviewer> {
                // Counts each review manager the reviewer creates, which is how the test sees that
                // a review was asked for.
                object : AbstractInAppReview(context, get()) {
                    override fun createReviewManager() = FakeReviewManager(context).also { asked++ }
                }
            }
        })
        // On a first launch nothing is asked yet.
        launch<MainActivity> { assertEquals(0, asked) }
        // ten launches, the last prompt two days ago
        val store = GlobalContext.get().get<KeyValueStore>()
        val shownKey = context.getString(R.string.pref_key_last_in_app_review_shown_time)
        store.putLong(context.getString(R.string.pref_key_number_of_app_launch), 10)
        // 86,400,000 ms is one day, so the last prompt dates from two days before now.
        store.putLong(shownKey, System.currentTimeMillis() - 2 * 86_400_000L)
        launch<MainActivity> { assertEquals(1, asked) }
        // The launch that asked also stored the time of the prompt, which must be now, within the
        // last 60,000 ms.
        assertTrue(store.getLong(shownKey, 0) > System.currentTimeMillis() - 60_000)
    }

    @Test
    fun aCalculatorOpenedAndCalculatingAndTheDrawerSendTheirEvents() =
        launch<MainActivity>(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW).putExtra("calc", 96)) {
            findViewById<View>(R.id.fab).performClick()
            onNavItemSelected(null, R.id.nav_support_our_work)
            // Each event becomes its name followed by its parameter values in key order, so the
            // comparison does not depend on the bundle's own ordering.
            val events = FirebaseAnalytics.getInstance(this).events.map { e -> e.name + " " + e.params.keySet().sorted().map { e.params.getString(it) } }
            // Opening the VIEW intent's calculator, tapping the FAB and selecting the drawer item
            // each add one event, in that order.
            assertEquals(listOf("screen_view [calc-VAT]", "do_calc [VAT]", "ui_event [drawer, sponsors_message]"), events)
        }
}
