package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 店员列表响应
 */
@JsonClass(generateAdapter = true)
data class ClerkListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<Employee> = emptyList(),
)
