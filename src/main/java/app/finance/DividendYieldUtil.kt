package app.finance

/** Dividend yield formulas of the calculators. */
object DividendYieldUtil {
    /** The [dividend] over the share [price] in percent, less [taxPercent] of it, rounded to 3 decimals. */
    fun dividendYield(dividend: Double, price: Double, taxPercent: Double): Double =
        app.util.StringUtil.round(dividend / price * 100 * (1 - taxPercent / 100), 3)
}
