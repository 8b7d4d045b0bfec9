/*
 * Robolectric test that wires the crypto conversion by hand, with no Koin or BaseApplication,
 * against an in-memory Room database after StandInServices.start(). It waits for the view model's
 * startup work, converts 2 ETH to USD, and checks the value against the loaded rate. It then
 * checks that both currencies' usage counts rose without adding rows. Every wait goes through the
 * await polling helper.
 */
package app.calc2

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.currency.CurrencyCode
import app.currency2.CurrencyHandler
import app.currency3.CoinGeckoDataRepositoryImpl
import app.currency3.CoinGeckoService
import app.currency3.CurrencyUsagePopulator
import app.di2.CoinsListFetchTimeStore
import app.http.ClientFactory
import app.log.LogcatSink
import app.log.Logger2
import com.valvanix.investmentcalc.StandInServices
import com.valvanix.investmentcalc.persistance.ICRoomDatabase
import currency.Currency
import currency.CurrencyType
import errors.ErrorResolver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CryptoCurrencyRulesTest {
    companion object {
        init {
            // Runs once, when the class loads, before any test instance exists.
            StandInServices.start()
            // Another test may have cleared the coin service's address after the services started.
            System.setProperty(CoinGeckoService.BASE_URL_PROPERTY, System.getProperty("investmentcalc.stubs") + "/api/v3/")
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new instance for each test, so each test gets an empty database, which is
     * closed in close().
     */
    private val db = Room.inMemoryDatabaseBuilder(app, ICRoomDatabase::class.java).build()

    init {
        // Runs for each test instance, so the log sink is in place before the view model logs
        // anything.
        Logger2.INSTANCE.sink = LogcatSink()
    }

    @After
    fun close() = db.close()

    /**
     * Polls for up to 10 s. Each pass idles the main looper so that posted main-thread work, such
     * as LiveData updates, runs, and then sleeps 10 ms. The first non-null value ends the wait.
     */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            value()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aConversionGoesThroughEuroAndCountsBothCurrenciesOnTheSeededRows() {
        val coins = CoinGeckoDataRepositoryImpl(CoinGeckoService(ClientFactory(app).createClient()))
        // An in-memory fetch time that starts at 0, so the view model treats the coin list as
        // never fetched.
        val fetchTime = object : CoinsListFetchTimeStore {
            var time = 0L
            override fun getCoinsListFetchTime() = time
            override fun setCoinsListFetchTime(value: Long) { time = value }
        }
        val rates = CurrencyHandler(app)
        val usage = db.currencyUsageDao()
        val vm = CryptoCurrencyViewModel(coins, db.coinBasicInfoDao(), usage, fetchTime, rates,
            CurrencyUsagePopulator(usage, coins, ErrorResolver()), ErrorResolver())
        // the coin list fetched into Room, the usage seeded with the largest coins, the ECB rates updated
        await { fetchTime.coinsListFetchTime.takeIf { it != 0L } }
        // Seeding counts as done once "sol" has its single seeded use.
        await { runBlocking { usage.getUsageCount("sol") }.takeIf { it == 1 } }
        await { rates.lastUpdate.time.takeIf { it != 0L } }

        vm.calculate(Currency("eth", CurrencyType.CRYPTO, "Ethereum"), Currency.fiat(CurrencyCode.USD), 2f)
        // Waits for either outcome, so a failed conversion shows up as an error rather than a
        // timeout.
        val state = await { vm.state.value?.takeIf { it.results != null || it.error != null } }
        // Asserting on the throwable rather than a flag puts the error itself into the failure
        // message.
        assertEquals(null, state.error?.error)

        // 2 ETH at 2920.51 EUR each, in USD at the ECB rate of the stand-in
        assertEquals(2 * 2920.51f * rates.rates["USD"]!!, state.results!!.value, 0.01f)
        assertEquals("USD", state.results!!.symbol)
        runBlocking {
            // Each count is its seeded 1 plus this conversion, and a total of 10 rows shows that
            // the conversion added no row.
            assertEquals(2, usage.getUsageCount("eth"))
            assertEquals(2, usage.getUsageCount("usd"))
            assertEquals(10, usage.count())
        }
    }
}
