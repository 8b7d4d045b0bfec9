package com.valvanix.investmentcalc.model.currency.crypto

import json.JsonField

/**
 * Only current prices are modeled; no other market data is held here.
 */
data class MarketData(
    @field:JsonField("current_price") val currentPrice: Prices
)
