/*
 * Pairs a currency symbol and a type string with an integer count.
 */
package com.valvanix.investmentcalc.model.currency.crypto

data class CurrencyUsage(
    val symbol: String,
    val type: String,
    val count: Int
)
