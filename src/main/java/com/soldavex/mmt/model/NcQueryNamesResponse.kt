/*
 * Wraps a name-query reply: an error code and a message as strings, plus a list of name items.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If the data key is absent, data becomes an empty list, not null.
 */
@JsonClass(generateAdapter = true)
data class NcQueryNamesResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<NcNameItem> = emptyList()
)
