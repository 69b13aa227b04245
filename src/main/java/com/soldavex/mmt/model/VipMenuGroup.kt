/*
 * Moshi-mapped named and typed group of menu items.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only list has a default, so a missing key yields an empty list.
 */
@JsonClass(generateAdapter = true)
data class VipMenuGroup(
    @Json(name = "list") val list: List<VipMenuItem> = emptyList(),
    @Json(name = "name") val name: String,
    @Json(name = "type") val type: String,
)
