/*
 * Decoded reply listing locations: the error code and message are required, while the list and the
 * permission flag default to null.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<LocationItem>? = null,
    @Json(name = "haspermission") val hasPermission: Int? = null
)
