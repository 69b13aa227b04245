package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Maps the JSON key location; a missing or null value fails parsing.
 */
@JsonClass(generateAdapter = true)
data class LocationData(
    @Json(name = "location") val location: String
)
