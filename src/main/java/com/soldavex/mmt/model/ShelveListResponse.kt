/*
 * Shelf list reply; errorCode and msg are required, and data is null when the JSON omits it.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShelveListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg")        val msg: String,
    @Json(name = "data")       val data: List<ShelveItem>? = null
)
