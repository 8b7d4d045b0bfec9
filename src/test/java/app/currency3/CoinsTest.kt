package app.currency3

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.http.ClientFactory
import app.log.LogcatSink
import app.log.Logger2
import com.valvanix.investmentcalc.persistance.ICRoomDatabase
import errors.ErrorResolver
import com.valvanix.investmentcalc.StandInServices
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoinsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Built before the repository, so the coin service URL property already holds the stub default
     * when the client is set up.
     */
    private val server = StandInServices.start()
    private val db = Room.inMemoryDatabaseBuilder(app, ICRoomDatabase::class.java).build()
    /**
     * The repository goes through the app's real HTTP client factory, so requests take the same
     * client setup as in the app.
     */
    private val coins = CoinGeckoDataRepositoryImpl(CoinGeckoService(ClientFactory(app).createClient()))

    init {
        Logger2.INSTANCE.sink = LogcatSink()
    }

    @After
    fun tearDown() {
        db.close()
    }

    /**
     * Changes the coin service base URL for the test that follows, to a working or a failing path.
     */
    private fun pointAt(path: String) =
        System.setProperty(CoinGeckoService.BASE_URL_PROPERTY, "$server$path")

    @Test
    fun theCoinListIsStoredInRoomAndACoinsValueRead() = runBlocking {
        pointAt("/api/v3/")
        db.coinBasicInfoDao().insertAll(coins.getCoinList())
        assertEquals(10, db.coinBasicInfoDao().count())

        // Looks the coin up by its symbol; the row that comes back has the full id.
        val coin = db.coinBasicInfoDao().getById("eth")

        assertEquals("ethereum", coin.id)
        assertEquals(2920.51, coins.getCoinDetails(coin.id).marketData.currentPrice.eur, 1e-9)
    }

    @Test
    fun usageIsPopulatedOnceWithTheLargestCoins() = runBlocking {
        pointAt("/api/v3/")
        val usage = db.currencyUsageDao()
        val populator = CurrencyUsagePopulator(usage, coins, ErrorResolver())

        // The first call fills the empty table; the second finds rows there and adds nothing, so
        // the earlier increment survives.
        populator.populateIfEmpty()
        usage.increment("sol")
        populator.populateIfEmpty()

        assertEquals(10, usage.count()) // the six largest coins and four fiat currencies
        assertEquals(2, usage.getUsageCount("sol"))
        // Coins that are not among the inserted ones read as 0, not as an error.
        assertEquals(0, usage.getUsageCount("bch"))
    }

    @Test
    fun theDefaultsStayWhenTheCoinServiceFails() = runBlocking {
        // Nothing answers at this path, so fetching the largest coins fails.
        pointAt("/down/")
        val usage = db.currencyUsageDao()

        CurrencyUsagePopulator(usage, coins, ErrorResolver()).populateIfEmpty()

        assertEquals(9, usage.count()) // btc (inserted twice), eth, usdt, xrp, bch, usd, eur, jpy, gbp
        // The repeated btc insert leaves the first row and its count of 1 as they were.
        assertEquals(1, usage.getUsageCount("btc"))
    }
}
