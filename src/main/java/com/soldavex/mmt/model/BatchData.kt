/*
 * Wraps the single batchcode string that Moshi's generated adapter reads from JSON.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatchData(
    @Json(name = "batchcode") val batchcode: String
)
