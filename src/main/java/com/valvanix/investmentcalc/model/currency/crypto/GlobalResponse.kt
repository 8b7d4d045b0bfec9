/*
 * Wraps GlobalData in one field, matching a JSON object that holds it under data.
 */
package com.valvanix.investmentcalc.model.currency.crypto

data class GlobalResponse(
    val data: GlobalData
)
