/*
 * A serializable value type for a selectable currency, with factory helpers. Equality comes only
 * from the six constructor properties. title is derived from symbol once, at construction. For
 * example, Currency("eth", CRYPTO, "Ethereum") and Currency("eth", CRYPTO, "") are not equal.
 */
package currency

import app.currency.CurrencyCode
import display.SymbolFormatter
import java.io.Serializable

/**
 * A currency of the crypto calculator: an ECB fiat currency or a coin. It travels between screens
 * as the intent extra "currency". The symbol is kept in lower case ("usd", "btc"), as the usage
 * table stores it; [nameId] and [imageRes] are 0 when not set.
 */
data class Currency(
    @JvmField val symbol: String,
    @JvmField val type: CurrencyType,
    @JvmField val name: String = "",
    @JvmField val nameId: Int = 0,
    @JvmField val imageRes: Int = 0,
    @JvmField val imageUrl: String? = null
) : Serializable {

    /** The symbol as a list row shows it, e.g. "BTC". */
    @JvmField
    val title: String = SymbolFormatter.format(symbol)

    /**
     * Companion values initialize in order, so DEFAULT can call fiat. fiat sets no name text, only
     * resource ids, so two fiat currencies of the same code compare equal.
     */
    companion object {
        private const val serialVersionUID = 1L

        /** No currency chosen. */
        @JvmField
        val EMPTY = Currency("", CurrencyType.UNKNOWN)

        /** The fiat currency of an ECB code, e.g. EUR as "eur". */
        @JvmStatic
        fun fiat(code: CurrencyCode) =
            Currency(code.code.lowercase(), CurrencyType.FIAT, nameId = code.nameResId, imageRes = code.iconResId)

        /** Used for a side that has no currency chosen: the euro, the base of the ECB rates. */
        @JvmField
        val DEFAULT = fiat(CurrencyCode.EUR)
    }
}
