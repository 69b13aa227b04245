/*
 * One shelf entry parsed by Moshi; location is null when absent.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShelveItem(
    @Json(name = "location") val location: String? = null
)
