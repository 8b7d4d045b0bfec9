package com.valvanix.investmentcalc.model.currency.crypto

import json.JsonField

/**
 * A percentage map lookup for an absent symbol key returns null.
 */
data class GlobalData(
    @field:JsonField("active_cryptocurrencies") val activeCryptocurrencies: Int,
    @field:JsonField("market_cap_percentage") val marketCapPercentage: Map<String, Double>
)
