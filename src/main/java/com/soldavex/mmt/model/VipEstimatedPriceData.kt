/*
 * Moshi-mapped pair of amounts, pay and total, read from capitalized JSON keys.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipEstimatedPriceData(
    @Json(name = "PayMoney") val PayMoney: Double,
    @Json(name = "TotalMoney") val TotalMoney: Double,
)
