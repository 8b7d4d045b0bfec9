package com.valvanix.investmentcalc.model.currency.crypto

import json.JsonField

data class CoinDetails(
    val id: String,
    val symbol: String,
    val name: String,
    @field:JsonField("market_data") val marketData: MarketData
)
