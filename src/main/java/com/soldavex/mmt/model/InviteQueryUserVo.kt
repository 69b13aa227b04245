/*
 * Describes one user returned by an invite lookup; all four keys are required non-null strings, so
 * any absent one fails parsing.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteQueryUserVo(
    @Json(name = "avatrurl") val avatrurl: String,
    @Json(name = "nickname") val nickname: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "usercode") val usercode: String
)
