/*
 * Holds an invite lookup's user list with its codes and message; only biz_code may be null, so a
 * missing data key fails parsing.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteQueryUserResponse(
    @Json(name = "biz_code") val biz_code: String?,
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<InviteQueryUserVo>
)
