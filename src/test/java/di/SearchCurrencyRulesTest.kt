/*
 * Tests SearchCurrencyViewModel's rules directly on an in-memory Room database: which sections a
 * query yields, the order within them, the coin limit and when the footer shows. Each test stores
 * coins and usage rows first. search then runs the query and polls the results LiveData, draining
 * the main looper, until a value arrives. The view model is built from the test's own DAOs, so no
 * Koin is involved.
 */
package di

import adapter.StringResolver
import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.currency.CurrencyCode
import app.log.LogcatSink
import app.log.Logger2
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfo
import com.valvanix.investmentcalc.model.currency.crypto.CurrencyUsage
import com.valvanix.investmentcalc.persistance.ICRoomDatabase
import currency.Currency
import currency.CurrencyType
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
class SearchCurrencyRulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(app, ICRoomDatabase::class.java).build()
    /**
     * One per test instance, so results never carry over between tests.
     */
    private val vm = SearchCurrencyViewModel(db.coinBasicInfoDao(), db.currencyUsageDao())

    init {
        Logger2.INSTANCE.sink = LogcatSink()
    }

    @After
    fun close() = db.close()

    private fun coins(vararg coins: CoinBasicInfo) = runBlocking { db.coinBasicInfoDao().insertAll(coins.toList()) }

    private fun search(query: String): SearchCurrencyViewModel.SearchResult {
        // Section labels resolve through the application's strings.
        vm.search(query, StringResolver { app.getString(it) })
        val end = System.currentTimeMillis() + 5000
        // Results are posted from off the main thread. After five seconds of idling, a value that
        // is still null fails the !!.
        while (vm.results.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return vm.results.value!!
    }

    @Test
    fun aBlankQueryListsTheMostUsedThenEveryFiatCurrency() {
        coins(CoinBasicInfo("bitcoin", "btc", "Bitcoin"))
        runBlocking {
            val usage = db.currencyUsageDao()
            usage.insert(CurrencyUsage("eth", "crypto", 1)) // no coin in Room yet
            usage.insert(CurrencyUsage("usd", "fiat", 2))
            usage.insert(CurrencyUsage("btc", "crypto", 3))
            usage.insert(CurrencyUsage("xyz", "fiat", 4)) // no such ECB code
        }

        // A query of only whitespace counts as blank.
        val result = search(" ")

        assertEquals(listOf(R.string.currency_section_suggested, R.string.currency_section_fiat), result.sections.map { it.name })
        // Suggested currencies follow their usage numbers from high to low: 3, 2, then 1. xyz is
        // dropped, and eth, with no stored coin, has no name.
        assertEquals(
            listOf(Currency("btc", CurrencyType.CRYPTO, "Bitcoin"), Currency.fiat(CurrencyCode.USD), Currency("eth", CurrencyType.CRYPTO)),
            result.sections[0].currencies)
        // The fiat section lists every CurrencyCode in declaration order, including the ones
        // already suggested.
        assertEquals(CurrencyCode.values().map { Currency.fiat(it) }, result.sections[1].currencies)
        // The blank list shows the footer.
        assertEquals(true, result.showFooter)
    }

    @Test
    fun aQueryFindsFiatByCodeOrNameAndCoinsBySymbolOrName() {
        coins(CoinBasicInfo("usd-coin", "usdc", "USD Coin"), CoinBasicInfo("tether", "usdt", "Tether"),
            CoinBasicInfo("bitcoin", "btc", "Bitcoin"), CoinBasicInfo("sushi", "sushi", "Sushi"))

        val result = search("us")

        // Fiat comes before crypto when both match.
        assertEquals(listOf(R.string.currency_section_fiat, R.string.currency_section_crypto), result.sections.map { it.name })
        // USD by its code, the Russian rouble and the Australian dollar by their names
        assertEquals(listOf("usd", "rub", "aud"), result.sections[0].currencies.map { it.symbol })
        // shorter symbols first, then by name
        assertEquals(listOf("usdt", "usdc", "sushi"), result.sections[1].currencies.map { it.symbol })
        // No footer when the matching coins fit within the limit.
        assertEquals(false, result.showFooter)
    }

    @Test
    fun moreCoinsThanTheLimitAreCutAndTheFooterShown() {
        // COIN_LIMIT + 1 coins, all named with "coin".
        coins(*Array(SearchCurrencyViewModel.COIN_LIMIT + 1) { CoinBasicInfo("coin-$it", "c$it", "Coin $it") })

        val result = search("coin")

        // No fiat currency matches, so the single section holds exactly COIN_LIMIT coins.
        assertEquals(SearchCurrencyViewModel.COIN_LIMIT, result.sections.single().currencies.size)
        // The footer marks the cut.
        assertEquals(true, result.showFooter)
    }
}
