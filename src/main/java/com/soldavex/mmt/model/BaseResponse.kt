/*
 * Holds the error_code and msg fields that Moshi reads from a JSON reply.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseResponse(
    @param:Json(name = "error_code") val errorCode: String,
    @param:Json(name = "msg") val msg: String
)
