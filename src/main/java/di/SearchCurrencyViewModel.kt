/*
 * Builds the currency picker's sectioned results in viewModelScope and publishes each complete
 * result as one SearchResult in LiveData. search picks one of two paths by the trimmed query:
 * listAll for blank input and find for any text. Both paths read Room through the two DAOs.
 * listAll also turns usage rows into currencies through mapSuggestedToCurrencies. searchJob is the
 * only mutable state and always refers to the latest search.
 */
package di

import adapter.StringResolver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.currency.CurrencyCode
import app.di2.CoinBasicInfoDao
import app.di2.CurrencyUsageDao
import app.log.Logger2
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.model.currency.crypto.CurrencyUsage
import currency.Currency
import currency.CurrencyType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sections.CurrencySection

/**
 * The currency search: the fiat currencies of the ECB rates and the coins kept in Room.
 *
 * A blank query lists the most used currencies and every fiat currency, with the footer that asks
 * for a query to find coins. A query lists the fiat currencies whose code or name contains it and
 * the coins whose symbol starts with it or whose name contains it; the footer is shown when there
 * are more coins than [COIN_LIMIT].
 */
class SearchCurrencyViewModel(
    private val coinBasicInfoDao: CoinBasicInfoDao,
    private val currencyUsageDao: CurrencyUsageDao
) : ViewModel() {

    /**
     * One emission: the ordered, titled sections and whether the footer row is shown.
     */
    data class SearchResult(
        @JvmField val sections: List<CurrencySection>,
        @JvmField val showFooter: Boolean
    )

    private val _results = MutableLiveData<SearchResult>()

    @JvmField
    val results: LiveData<SearchResult> = _results

    private var searchJob: Job? = null

    /**
     * Replaces the results with those of this query; a search still running for an earlier query
     * is cancelled, so its results never replace these.
     */
    fun search(query: String, resolver: StringResolver) {
        Logger2.verbose(TAG, "search, query: $query")
        // Cancellation is cooperative: the older coroutine ends at its next suspension point,
        // which is a DAO call in listAll or find.
        searchJob?.cancel()
        // viewModelScope uses the main dispatcher, so LiveData.value is set on the main thread,
        // and the job ends when the view model is cleared.
        searchJob = viewModelScope.launch {
            // Only surrounding whitespace is removed: a query of blanks lists everything, and "
            // btc " searches for "btc".
            val text = query.trim()
            _results.value = if (text.isEmpty()) listAll() else find(text, resolver)
        }
    }

    private suspend fun listAll(): SearchResult {
        // Asks for up to SUGGESTED_LIMIT usage rows; rows that map to no currency make the section
        // shorter than that.
        val suggested = mapSuggestedToCurrencies(currencyUsageDao.getMostUsed(SUGGESTED_LIMIT))
        val sections = ArrayList<CurrencySection>()
        if (suggested.isNotEmpty()) {
            sections.add(CurrencySection(R.string.currency_section_suggested, suggested))
        }
        // Lists every CurrencyCode in declaration order, including those already suggested, so a
        // currency can appear in both sections.
        sections.add(CurrencySection(R.string.currency_section_fiat, CurrencyCode.values().map { Currency.fiat(it) }))
        return SearchResult(sections, true)
    }

    private suspend fun find(text: String, resolver: StringResolver): SearchResult {
        // Matches case-insensitively anywhere in the code or in the localized name; the resolver
        // is used only during this call and is not kept.
        val fiat = CurrencyCode.values()
            .filter { it.code.contains(text, true) || resolver.resolveString(it.nameResId).contains(text, true) }
            .map { Currency.fiat(it) }
        // One coin more than shown tells whether the list was cut.
        val coins = coinBasicInfoDao.search(text, COIN_LIMIT + 1)
        // Symbols are lowercased to follow Currency's lower-case rule, and the coin's stored name
        // is kept.
        val crypto = coins.take(COIN_LIMIT).map { Currency(it.symbol.lowercase(), CurrencyType.CRYPTO, it.name) }
        val sections = ArrayList<CurrencySection>()
        if (fiat.isNotEmpty()) {
            sections.add(CurrencySection(R.string.currency_section_fiat, fiat))
        }
        if (crypto.isNotEmpty()) {
            sections.add(CurrencySection(R.string.currency_section_crypto, crypto))
        }
        // With 51 rows fetched, 50 are shown and the footer is on; with exactly 50 rows the footer
        // is off. When neither fiat currencies nor coins match, there are no sections.
        return SearchResult(sections, coins.size > COIN_LIMIT)
    }

    /**
     * The currencies of usage rows, in their order: a fiat row by its ECB code, a crypto row by
     * its coin in Room (a coin not stored yet keeps just its symbol). Rows of an unknown code or
     * type are left out.
     */
    suspend fun mapSuggestedToCurrencies(suggested: List<CurrencyUsage>): List<Currency> {
        val currencies = ArrayList<Currency>()
        for (usage in suggested) {
            val symbol = usage.symbol.lowercase()
            // The stored type is lowercased before it is matched against the CurrencyType codes,
            // so "FIAT" and "fiat" both count.
            when (usage.type.lowercase()) {
                CurrencyType.FIAT.code -> CurrencyCode.values()
                    .firstOrNull { it.code.equals(symbol, true) }
                    ?.let { currencies.add(Currency.fiat(it)) }
                CurrencyType.CRYPTO.code -> {
                    // One Room query per crypto row, run one after another.
                    val coin = coinBasicInfoDao.findBySymbol(symbol)
                    // Without a stored coin the name is "", so this currency is not equal to one
                    // built with the coin's name.
                    currencies.add(Currency(symbol, CurrencyType.CRYPTO, coin?.name ?: ""))
                }
            }
        }
        return currencies
    }

    companion object {
        private const val TAG = "SearchCurrencyVM"
        const val SUGGESTED_LIMIT = 10
        const val COIN_LIMIT = 50
    }
}
