/*
 * Return and bond formulas with no state. annualizedRoi compounds the period's growth to 365 days:
 * 100 gained on 1000 over 182.5 days gives 1.1² − 1, which is 21.0. yieldRate with coupon 5,
 * nominal 1000, price 950 and tax 19 gives 5000/950 × 0.81, about 4.263. priceError and
 * priceDerivative are a function of the discount factor v and its derivative. A root of priceError
 * is the v at which the coupons for whole years plus the nominal discounted over the exact years
 * equal the price.
 */
package finance

import kotlin.math.pow

/** Return and bond-yield formulas of the calculators; results are percentages rounded to 3 decimals. */
object BondMath {
    /** The return of [gain] on [invested] over [days], compounded to one year (365 days). */
    fun annualizedRoi(invested: Double, gain: Double, days: Double): Double =
        round3(((1 + gain / invested).pow(365.0 / days) - 1) * 100)

    /** Current yield of a bond: the yearly coupon over the price, less [taxPercent] of it. */
    fun yieldRate(couponRate: Double, nominal: Double, price: Double, taxPercent: Double): Double =
        round3(couponRate * nominal / price * (1 - taxPercent / 100))

    /** Present value at discount factor [v] of the yearly [coupon]s and the [nominal], less the [price]. */
    fun priceError(price: Double, v: Double, nominal: Double, coupon: Double, years: Double): Double =
        (1..years.toInt()).sumOf { coupon * v.pow(it) } + nominal * v.pow(years) - price

    /** Derivative of [priceError] by [v]. */
    fun priceDerivative(price: Double, v: Double, nominal: Double, coupon: Double, years: Double): Double =
        (1..years.toInt()).sumOf { coupon * it * v.pow(it - 1) } + nominal * years * v.pow(years - 1)

    /**
     * StringUtil.round passes NaN and infinities through, so zero invested or zero days gives a
     * non-finite result rather than an exception.
     */
    private fun round3(value: Double) = app.util.StringUtil.round(value, 3)
}
