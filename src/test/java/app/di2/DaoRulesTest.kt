/*
 * Checks the DAO rules that the app's code relies on, using an in-memory database for each test.
 * Coin rows are replaced by id and found by id or by symbol, ignoring case. Usage inserts keep an
 * existing row, and increments and reads of unknown ids follow set rules.
 */
package app.di2

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfo
import com.valvanix.investmentcalc.model.currency.crypto.CurrencyUsage
import com.valvanix.investmentcalc.persistance.ICRoomDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoRulesTest {
    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Application>(), ICRoomDatabase::class.java).build()

    @After
    fun close() = db.close()

    @Test
    fun aRefreshedCoinReplacesTheStoredOneAndIsFoundByIdOrSymbol() = runBlocking {
        val coins = db.coinBasicInfoDao()
        // Two coins share the symbol "eth", so a symbol lookup has to pick one.
        coins.insertAll(listOf(CoinBasicInfo("wrapped-eth", "eth", "Wrapped"), CoinBasicInfo("ethereum", "eth", "Ether")))
        // Same id as a stored row, so this row replaces it: the count stays 2 and the name becomes
        // "Ethereum".
        coins.insertAll(listOf(CoinBasicInfo("ethereum", "eth", "Ethereum")))

        assertEquals(2, coins.count())
        assertEquals(CoinBasicInfo("ethereum", "eth", "Ethereum"), coins.getById("ethereum"))
        // A symbol in capitals still matches, so lookup ignores case.
        assertEquals("wrapped-eth", coins.getById("ETH").id) // the first stored coin of that symbol
    }

    @Test
    fun aRepeatedInsertKeepsTheCountAndIncrementAddsOne() = runBlocking {
        val usage = db.currencyUsageDao()
        usage.insert(CurrencyUsage("btc", "crypto", 1))
        usage.increment("btc")
        // Inserting an existing id keeps the stored row, so the count of 2 from the increment is
        // not reset to 1.
        usage.insert(CurrencyUsage("btc", "crypto", 1))

        assertEquals(1, usage.count())
        // 1 from the insert plus 1 from the increment; an unknown id reads 0.
        assertEquals(2, usage.getUsageCount("btc"))
        assertEquals(0, usage.getUsageCount("eth"))
        // Removes the rows of type "crypto", which is every row here.
        usage.deleteCrypto()
        assertEquals(0, usage.count())
    }

    /**
     * An id matching no coin id or symbol throws instead of returning null.
     */
    @Test(expected = IllegalStateException::class)
    fun anUnknownCoinIsAnError(): Unit = runBlocking {
        db.coinBasicInfoDao().getById("nothing")
    }
}
