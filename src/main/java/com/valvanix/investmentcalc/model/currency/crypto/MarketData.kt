/*
 * Gson reads the current_price JSON object into currentPrice as a Prices value.
 */
package com.valvanix.investmentcalc.model.currency.crypto

import com.google.gson.annotations.SerializedName

data class MarketData(
    @field:SerializedName("current_price") val currentPrice: Prices
)
