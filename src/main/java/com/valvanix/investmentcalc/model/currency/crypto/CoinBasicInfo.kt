/*
 * Holds a coin's id, symbol and name, and carries no market data.
 */
package com.valvanix.investmentcalc.model.currency.crypto

data class CoinBasicInfo(
    val id: String,
    val symbol: String,
    val name: String
)
