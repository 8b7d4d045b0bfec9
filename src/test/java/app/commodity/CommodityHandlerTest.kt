package app.commodity

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.log.LogcatSink
import app.log.Logger2
import app.util.CalendarUtils
import com.valvanix.investmentcalc.model.commodity.ECommodity
import com.valvanix.investmentcalc.StandInServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommodityHandlerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Sets the service address properties and yields the stub base URL, so the commodity URL below
     * is built on the same running server.
     */
    private val server = StandInServices.start()

    @Test
    fun pricesAreUpdatedFromTheServiceAndCached() {
        Logger2.INSTANCE.sink = LogcatSink()
        // Must be set before the handler is built, since its URL is read from this system
        // property.
        System.setProperty(CommodityHandler.COMMODITY_URL_PROPERTY, "$server/spotprices/")
        val handler = CommodityHandler(app)
        assertEquals(1266.3f, handler.getPrice(ECommodity.GOLD)) // built-in default
        val notified = CountDownLatch(1)
        // The observer counts the latch down once, so the wait below ends at the first
        // notification after the update.
        handler.addObserver { _, _ -> notified.countDown() }

        // Returns at once; the fetch and the observer call happen later on another thread.
        handler.requestUpdate()

        assertTrue(notified.await(20, TimeUnit.SECONDS))
        assertEquals(4312.6f, handler.getPrice(ECommodity.GOLD))
        // The handler's update time is the date the service reports, compared through the same
        // date format the app uses, not the time of the fetch.
        assertEquals(CalendarUtils.getDateFormat().parse("2026-12-14"), handler.updateTime)
        // A second handler on the same application sees the fetched prices without asking the
        // service, so they must have been written at the first update.
        val restarted = CommodityHandler(app) // reads the cache
        assertEquals(61.85f, restarted.getPrice(ECommodity.SILVER))
        assertEquals(1748.2f, restarted.getPrice(ECommodity.PLATINUM))
    }
}
