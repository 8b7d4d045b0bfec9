/*
 * Checks how the currency handler gets euro reference rates: it starts from bundled rates,
 * replaces them with the service's rates when an update succeeds, tells its observers and caches
 * the result to a file a new handler reads. When the service fails, the bundled rates, the missing
 * cache file and a zero update time all stay.
 */
package app.currency2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.log.LogcatSink
import app.log.Logger2
import com.valvanix.investmentcalc.StandInServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CurrencyHandlerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Runs before each test body, so it resets the ECB property to the stub default, and each
     * test's pointAt then overrides it.
     */
    private val server = StandInServices.start()

    init {
        Logger2.INSTANCE.sink = LogcatSink()
    }

    private fun pointAt(path: String) =
        System.setProperty(CurrencyHandler.ECB_URL_PROPERTY, "$server$path")

    @Test
    fun ratesAreUpdatedFromTheServiceAndCached() {
        pointAt("/stats/eurofxref/eurofxref-daily.xml")
        val handler = CurrencyHandler(app)
        assertEquals(1.1598f, handler.rates["USD"]) // bundled
        val notified = CountDownLatch(1)
        // Counts down at the first observer call, which the successful update below triggers.
        handler.addObserver { _, _ -> notified.countDown() }

        handler.requestUpdate()

        assertTrue(notified.await(20, TimeUnit.SECONDS))
        assertEquals(1.1712f, handler.rates["USD"])
        assertEquals(1f, handler.rates["EUR"])
        // The last update is the local clock at the fetch, so it must lie within the last minute.
        assertTrue(Date().time - handler.lastUpdate.time in 0..60_000)
        assertEquals(1.1712f, CurrencyHandler(app).rates["USD"]) // from the cached file
    }

    @Test
    fun bundledRatesAreKeptWhenTheServiceFails() {
        pointAt("/no/such/rates.xml")
        val handler = CurrencyHandler(app)

        handler.requestUpdate()
        // Shutdown lets the queued request run to its end, and awaitTermination blocks until it
        // has, so the checks below see the state after the failure.
        handler.requester.executor.service.shutdown()
        assertTrue(handler.requester.executor.service.awaitTermination(20, TimeUnit.SECONDS))

        assertEquals(1.1598f, handler.rates["USD"])
        assertEquals(33, handler.rates.size) // the 32 bundled rates and EUR
        // A failed fetch writes no cache, and the update time stays at the epoch.
        assertFalse(handler.hasCachedFile())
        assertEquals(0L, handler.lastUpdate.time)
    }
}
