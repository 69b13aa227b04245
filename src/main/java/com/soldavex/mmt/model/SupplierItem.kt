/*
 * Describes one supplier entry that Moshi reads from or writes to JSON.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable and defaults to null, so any missing key decodes to null without error.
 */
@JsonClass(generateAdapter = true)
data class SupplierItem(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "key") val key: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "storeid") val storeid: String? = null,
    @Json(name = "typeid") val typeid: Int? = null
)
