/*
 * Converts an amount between fiat and crypto currencies by pricing each in euro and exposes the
 * outcome as a view state. Construction registers with the currency handler as an observer and
 * seeds the last update time. It then fills usage data if empty and refreshes the stored coin list
 * when it is stale. Finally it asks the handler for fresh fiat rates. The calculate extension
 * writes the state and increments usage counts; observer callbacks refresh the update time until
 * onCleared unregisters.
 */
package app.calc2

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.currency2.CurrencyHandler
import app.currency3.CoinGeckoDataSource
import app.currency3.CurrencyUsagePopulator
import app.di2.CoinBasicInfoDao
import app.di2.CoinsListFetchTimeStore
import app.di2.CurrencyUsageDao
import app.log.Logger2
import com.valvanix.investmentcalc.model.currency.crypto.CurrencyUsage
import currency.Currency
import currency.CurrencyType
import errors.ErrorResolver
import errors.ViewError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.LogLevel
import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit

class CryptoCurrencyViewModel(
    private val coinApi: CoinGeckoDataSource,
    private val coinBasicInfoDao: CoinBasicInfoDao,
    private val currencyUsageDao: CurrencyUsageDao,
    private val lastCoinsListFetchPrefs: CoinsListFetchTimeStore,
    private val currencyObservable: CurrencyHandler,
    private val usagePopulator: CurrencyUsagePopulator,
    val errorMapper: ErrorResolver
) : ViewModel(), Observer {
    private val TAG = "CryptoCurrencyVM"

    /**
     * Seeded from the handler's lastUpdate in init and reposted on each observer callback.
     */
    val lastUpdateTime = MutableLiveData<Long>()

    data class Calculation(val value: Float, val symbol: String?)

    data class ViewState(
        val isLoading: Boolean,
        val error: ViewError?,
        val results: Calculation?
    )

    /**
     * Internal rather than private so the calculate extension in this package can post to it;
     * views read it through state.
     */
    internal val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState>
        get() = _state

    init {
        Logger2.debug(TAG, "init")
        currencyObservable.addObserver(this)
        lastUpdateTime.value = currencyObservable.lastUpdate.time
        // setValue, unlike postValue, must run on the main thread, so construction is expected
        // there.
        _state.value = ViewState(false, null, null)

        // Not awaited, so the coin list check below can start before population finishes.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                usagePopulator.populateIfEmpty()
            }
        }

        Logger2.verbose(TAG, "maybeFetchCoinBasicInfo")
        try {
            val lastFetchTime = lastCoinsListFetchPrefs.coinsListFetchTime
            // Zero means never fetched. For example, a fetch 23 hours ago is inside the 24-hour
            // window and is skipped, while one 25 hours ago triggers a refetch.
            if (lastFetchTime != 0L && lastFetchTime >= System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24)) {
                Logger2.debug(TAG, "lastCoinsListFetch has current data")
            } else {
                Logger2.debug(TAG, "lastCoinsListFetch is outdated, fetching new one...")
                // The fetch runs in a coroutine, so the outer catch sees only failures before
                // launching. Fetch errors are logged below and leave the stored time unchanged, so
                // the next construction retries.
                viewModelScope.launch {
                    try {
                        val coinList = coinApi.getCoinList()
                        Logger2.debug(TAG, "coinList fetched, size: ${coinList.size}")
                        coinBasicInfoDao.insertAll(coinList)
                        Logger2.debug(TAG, "coinList updated, values in db: ${coinBasicInfoDao.count()}")
                        // Recorded only after insertAll succeeds.
                        lastCoinsListFetchPrefs.coinsListFetchTime = System.currentTimeMillis()
                    } catch (error: Throwable) {
                        Logger2.log(LogLevel.WARN, TAG, "Error while updating coins list", error)
                    }
                }
            }
        } catch (error: Throwable) {
            errorMapper.resolve(error).show("Error during fetching coinBasicInfo")
        }

        Logger2.verbose(TAG, "fetchFiatCurrency")
        currencyObservable.requestUpdate()
    }

    /**
     * Converts through euro. With 1 FROM = 2.0 EUR and 1 TO = 0.5 EUR, an amount of 3 gives 2.0 /
     * 0.5 * 3 = 12. Because the division is on doubles, a zero target value gives Infinity or NaN
     * instead of throwing.
     */
    suspend fun doCalculation(
        value: Float,
        fromCurrency: Currency,
        toCurrency: Currency
    ): Calculation {
        val fromVal = getValueInEuro(fromCurrency)
        Logger2.debug(TAG, "1 ${fromCurrency.symbol.uppercase()} in EUR: $fromVal")
        val toVal = getValueInEuro(toCurrency)
        Logger2.debug(TAG, "1 ${toCurrency.symbol.uppercase()} in EUR: $toVal")

        val result = (fromVal / toVal * value).toFloat()

        return Calculation(result, toCurrency.symbol.uppercase())
    }

    suspend fun getValueInEuro(currency: Currency): Double {
        return when (currency.type) {
            CurrencyType.FIAT -> {
                // value in euro is the inverse of the stored rate
                1.0 / (currencyObservable.rates[currency.symbol.uppercase()]?.toDouble() ?: 0.0)
            }
            CurrencyType.CRYPTO -> {
                // Maps the symbol to the id that coinApi expects. The price is requested on every
                // conversion, with no caching here.
                val coin = coinBasicInfoDao.getById(currency.symbol)
                val coinDetails = coinApi.getCoinDetails(coin.id)
                coinDetails.marketData.currentPrice.eur
            }
            else -> 0.0
        }
    }

    /**
     * Called by calculate for both currencies before each conversion.
     */
    suspend fun updateUsage(currency: Currency) {
        val currencyId = currency.symbol
        val usageCount = currencyUsageDao.getUsageCount(currencyId)
        // The first use inserts a row with count 1 and later uses increment it, both keyed on the
        // lower-case symbol and type code, as the populator stores them.
        if (usageCount == 0) {
            Logger2.debug(TAG, "new usage of `${currencyId}`")
            currencyUsageDao.insert(
                CurrencyUsage(
                    currencyId,
                    currency.type.code,
                    1
                )
            )
        } else {
            Logger2.debug(TAG, "incrementing usage of `${currencyId}`")
            currencyUsageDao.increment(currencyId)
        }
    }

    override fun onCleared() {
        Logger2.verbose(TAG, "onCleared")
        // Stops the handler from calling update on a cleared view model.
        currencyObservable.deleteObserver(this)
    }

    override fun update(observable: Observable, arg: Any?) {
        Log.d(TAG, "Observer.update, observable: $observable, object: $arg")
        // postValue lets this callback arrive off the main thread.
        lastUpdateTime.postValue(currencyObservable.lastUpdate.time)
    }

    companion object {
        /**
         * Fallback used by calculate when state has no value yet.
         */
        val EMPTY_STATE = ViewState(false, null, null)
    }
}
