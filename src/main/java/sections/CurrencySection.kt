package sections

import androidx.annotation.StringRes
import currency.Currency

/**
 * One titled group of rows in the currency search: the title's string resource and its currencies.
 */
data class CurrencySection(
    @JvmField @StringRes val name: Int,
    @JvmField val currencies: List<Currency>
)
