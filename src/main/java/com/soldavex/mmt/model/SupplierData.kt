/*
 * Wraps a single supplier name exchanged as JSON.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Decoding fails if supplier is absent or null.
 */
@JsonClass(generateAdapter = true)
data class SupplierData(@Json(name = "supplier") val supplier: String)
