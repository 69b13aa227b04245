/*
 * Wraps stock batch records with the server's error code and message; an absent data key parses as
 * an empty list.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryStoreGoodsListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<HistoryStoreGoodsItem> = emptyList()
)
