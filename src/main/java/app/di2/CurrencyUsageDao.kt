/*
 * Declares the Room queries on the currency_usage table: counting and clearing rows, adding a
 * symbol once, and raising and reading per-symbol counts.
 */
package app.di2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valvanix.investmentcalc.model.currency.crypto.CurrencyUsage

/**
 * How often each currency was used, in table currency_usage. Its implementation is
 * CurrencyUsageDao_Impl.
 */
@Dao
interface CurrencyUsageDao {

    /**
     * Counts rows of every type, crypto included.
     */
    @Query("SELECT COUNT(*) FROM currency_usage")
    suspend fun count(): Int

    /**
     * Removes only rows whose type is crypto; rows of other types keep their counts.
     */
    @Query("DELETE FROM currency_usage WHERE type = 'crypto'")
    suspend fun deleteCrypto()

    /**
     * A symbol already stored keeps its row and its count.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(usage: CurrencyUsage)

    /**
     * 0 for a symbol not stored.
     */
    @Query("SELECT count FROM currency_usage WHERE symbol = :symbol")
    suspend fun getUsageCount(symbol: String): Int

    /**
     * A symbol with no row changes nothing, so insert must come first for its count to start.
     */
    @Query("UPDATE currency_usage SET count = count + 1 WHERE symbol = :symbol")
    suspend fun increment(symbol: String)

    /**
     * The most used currencies first, at most limit of them.
     */
    @Query("SELECT * FROM currency_usage ORDER BY count DESC, rowid LIMIT :limit")
    suspend fun getMostUsed(limit: Int): List<CurrencyUsage>
}
