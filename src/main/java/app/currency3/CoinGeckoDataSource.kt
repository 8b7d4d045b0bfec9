/*
 * The suspend interface the crypto calculator reads coin data through, so callers need not know
 * where it comes from.
 */
package app.currency3

import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfoList
import com.valvanix.investmentcalc.model.currency.crypto.CoinDetails

/**
 * The coin data the crypto calculator reads: the coin list, the market-cap share of the largest
 * coins (symbol to percent, largest first) and one coin's details.
 */
interface CoinGeckoDataSource {

    /**
     * Every method suspends, so callers must be in a coroutine.
     */
    suspend fun getCoinList(): CoinBasicInfoList

    suspend fun getGlobalMarketCapPercentage(): Map<String, Double>

    suspend fun getCoinDetails(coinId: String): CoinDetails
}
