/*
 * Three currency kinds, each with the lower-case text code under which it is stored.
 */
package currency

/**
 * The kind of a [Currency]; [code] is the text stored for it (prefs, the usage table).
 */
enum class CurrencyType(val code: String) {
    FIAT("fiat"),
    CRYPTO("crypto"),
    UNKNOWN("unknown")
}
