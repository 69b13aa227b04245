/*
 * Decoded JSON reply: the error code and message must be present, but the batch list may be null.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LastBatchResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<BatchInfo>?
)
