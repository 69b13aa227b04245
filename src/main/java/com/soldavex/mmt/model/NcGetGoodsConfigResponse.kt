/*
 * Wraps a goods-config reply: an error code and a message as strings, plus optional product
 * detail.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If the data key is absent, data stays null.
 */
@JsonClass(generateAdapter = true)
data class NcGetGoodsConfigResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: NoCodeProductDetail? = null
)
