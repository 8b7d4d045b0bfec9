/*
 * Adapts CoinGeckoService to CoinGeckoDataSource by forwarding each suspend call to the service
 * and returning its result unchanged, except for the global market-cap call.
 */
package app.currency3

import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfoList
import com.valvanix.investmentcalc.model.currency.crypto.CoinDetails

class CoinGeckoDataRepositoryImpl(
    private val service: CoinGeckoService
) : CoinGeckoDataSource {

    override suspend fun getCoinList(): CoinBasicInfoList = service.getCoinList()

    override suspend fun getGlobalMarketCapPercentage(): Map<String, Double> {
        val globalResponse = service.getGlobal()
        // Only the percentage map is kept, and the rest of the global response is dropped.
        return globalResponse.data.marketCapPercentage
    }

    override suspend fun getCoinDetails(coinId: String): CoinDetails {
        return service.getCoinDetails(coinId)
    }
}
