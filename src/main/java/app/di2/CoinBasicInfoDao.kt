/*
 * Declares the coin-list queries that Room implements: a bulk upsert, a row count, and three
 * lookups by id, by symbol or by search text.
 */
package app.di2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfo

/**
 * The coin list in table coin_basic_info. Its implementation is CoinBasicInfoDao_Impl.
 */
@Dao
interface CoinBasicInfoDao {

    /**
     * The daily refresh writes every coin again, so a stored id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(coins: List<CoinBasicInfo>)

    /**
     * COUNT(*) always yields one row, so an empty table gives 0.
     */
    @Query("SELECT COUNT(*) FROM coin_basic_info")
    suspend fun count(): Int

    /**
     * The coin with this id, else the first stored coin with this symbol (in any case); throws
     * IllegalStateException when there is none.
     */
    @Query("SELECT * FROM coin_basic_info WHERE id = :id OR symbol = :id COLLATE NOCASE ORDER BY id = :id DESC, rowid LIMIT 1")
    suspend fun getById(id: String): CoinBasicInfo

    /**
     * The first stored coin with this symbol (in any case), or null.
     */
    @Query("SELECT * FROM coin_basic_info WHERE symbol = :symbol COLLATE NOCASE ORDER BY rowid LIMIT 1")
    suspend fun findBySymbol(symbol: String): CoinBasicInfo?

    /**
     * Coins whose symbol starts with the query or whose name contains it (in any case): an exact
     * symbol first, then shorter symbols, then by name; at most limit of them.
     */
    @Query("SELECT * FROM coin_basic_info WHERE symbol LIKE :query || '%' OR name LIKE '%' || :query || '%' ORDER BY symbol = :query COLLATE NOCASE DESC, length(symbol), name LIMIT :limit")
    suspend fun search(query: String, limit: Int): List<CoinBasicInfo>
}
