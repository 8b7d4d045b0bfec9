/*
 * Gson fills marketData from the JSON key market_data, which nests the current prices through
 * MarketData.
 */
package com.valvanix.investmentcalc.model.currency.crypto

import com.google.gson.annotations.SerializedName

data class CoinDetails(
    val id: String,
    val symbol: String,
    val name: String,
    @field:SerializedName("market_data") val marketData: MarketData
)
