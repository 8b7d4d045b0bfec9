/*
 * uppercase() ignores the device locale, so "link" always becomes "LINK".
 */
package display

/**
 * The display form of a currency symbol: "btc" shows as "BTC".
 */
object SymbolFormatter {
    @JvmStatic
    fun format(symbol: String): String = symbol.uppercase()
}
