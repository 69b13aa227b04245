/*
 * Recycle goods reply envelope; Moshi requires errorCode and msg, while a missing data field
 * parses as null.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecycleGoodsResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg")        val msg: String,
    @Json(name = "data")       val data: RecycleGoodsData? = null
)
