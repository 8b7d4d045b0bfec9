/*
 * Seeds the currency-usage table with suggested crypto and fiat currencies, but only when its
 * count is zero. populateIfEmpty first writes a fixed default set. If the global market-cap map is
 * non-empty, it then calls deleteCrypto, inserts the map's first six keys as crypto, and adds the
 * fiat defaults again. Any throwable from the DAO or the data source goes to the ErrorResolver and
 * is not rethrown.
 */
package app.currency3

import app.di2.CurrencyUsageDao
import errors.ErrorResolver
import app.log.Logger2 as Logger
import com.valvanix.investmentcalc.model.currency.crypto.CurrencyUsage

class CurrencyUsagePopulator(
    private val currencyUsageDao: CurrencyUsageDao,
    private val coinGeckoData: CoinGeckoDataSource,
    private val errorResolver: ErrorResolver
) {

    suspend fun populateIfEmpty() {
        Logger.verbose("CurrencyUsagePopulator", "pupulateIfEmpty")
        try {
            if (currencyUsageDao.count().toInt() == 0) {
                // The defaults are written before the network call, so rows exist even if that
                // call throws or returns an empty map.
                insertDefaultValues()

                val globalApiResult = coinGeckoData.getGlobalMarketCapPercentage()

                if (globalApiResult.isNotEmpty()) {
                    currencyUsageDao.deleteCrypto()

                    // only the first six currencies by market cap are suggested
                    for ((index, currency) in globalApiResult.entries.withIndex()) {
                        // Order follows the map's iteration order, and a map with fewer than six
                        // entries is inserted in full.
                        if (index >= 6) break
                        currencyUsageDao.insert(CurrencyUsage(currency.key, "crypto", 1))
                        Logger.debug("CurrencyUsagePopulator", "inserting `${currency.key}` as suggested crypto currency")
                    }

                    insertDefaultFiatCurrencies()
                }
            } else {
                Logger.verbose("CurrencyUsagePopulator", "value already populated")
            }
        } catch (e: Throwable) {
            // resolve returns a handler, which is invoked here with null.
            errorResolver.resolve(e).invoke(null)
        }
    }

    suspend fun addCrypto(currency: String) {
        currencyUsageDao.insert(CurrencyUsage(currency, "crypto", 1))
    }

    suspend fun insertDefaultFiatCurrencies() {
        addFiat("usd")
        addFiat("eur")
        addFiat("jpy")
        addFiat("gbp")
    }

    suspend fun addFiat(currency: String) {
        currencyUsageDao.insert(CurrencyUsage(currency, "fiat", 1))
    }

    suspend fun insertDefaultValues() {
        addCrypto("btc")
        addCrypto("btc")
        addCrypto("eth")
        addCrypto("usdt")
        addCrypto("xrp")
        addCrypto("bch")

        insertDefaultFiatCurrencies()
    }

}
