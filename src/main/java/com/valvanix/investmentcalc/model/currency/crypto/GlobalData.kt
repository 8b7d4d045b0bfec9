/*
 * Gson maps the snake_case JSON keys onto these fields, and each market cap percentage is keyed by
 * a string.
 */
package com.valvanix.investmentcalc.model.currency.crypto

import com.google.gson.annotations.SerializedName

data class GlobalData(
    @field:SerializedName("active_cryptocurrencies") val activeCryptocurrencies: Int,
    @field:SerializedName("market_cap_percentage") val marketCapPercentage: Map<String, Double>
)
