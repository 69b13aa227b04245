/*
 * Wraps one GoodsDetail under "data" with error code and message; absent data decodes to null.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoodsDetailResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: GoodsDetail? = null
)
