/*
 * Describes one entry in a SysGetAllResponse list and maps the source_type key to sourceType.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No field is nullable or has a default, so each key must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class SysItem(
    @Json(name = "feedId") val feedId: String,
    @Json(name = "group") val group: String,
    @Json(name = "index") val index: Int,
    @Json(name = "key") val key: String,
    @Json(name = "source_type") val sourceType: String,
    @Json(name = "title") val title: String
)
