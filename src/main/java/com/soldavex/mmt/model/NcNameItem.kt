/*
 * Pairs a name with its cnt; both stay JSON strings rather than numbers.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NcNameItem(
    @Json(name = "cnt") val cnt: String,
    @Json(name = "name") val name: String
)
