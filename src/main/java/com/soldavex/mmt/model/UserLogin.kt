/*
 * Moshi-mapped account record with avatar, phone, user code, name, dealer flag and creation time.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter needs every key present and non-null, since no property has a default.
 */
@JsonClass(generateAdapter = true)
data class UserLogin(
    @Json(name = "avatarUrl") val avatarUrl: String,
    @Json(name = "binded_oa") val bindedOa: Boolean,
    @Json(name = "createdate") val createdate: String,
    @Json(name = "createtimestamp") val createtimestamp: Long,
    @Json(name = "isdealer") val isdealer: Boolean,
    @Json(name = "phone") val phone: String,
    @Json(name = "usercode") val usercode: String,
    @Json(name = "username") val username: String,
)
