/*
 * Holds one price as Double values in US dollars and in euros.
 */
package com.valvanix.investmentcalc.model.currency.crypto

data class Prices(
    val usd: Double,
    val eur: Double
)
