/*
 * Models a JSON reply that holds a list of SysItem entries.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If the list key is missing, list is null rather than an empty list.
 */
@JsonClass(generateAdapter = true)
data class SysGetAllResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "list") val list: List<SysItem>? = null
)
