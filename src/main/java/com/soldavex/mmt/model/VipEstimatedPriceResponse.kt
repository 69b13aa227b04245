/*
 * Moshi-mapped response envelope that holds an error code and a message as strings around one
 * nested price-data object.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipEstimatedPriceResponse(
    @Json(name = "error_code") val error_code: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: VipEstimatedPriceData,
)
