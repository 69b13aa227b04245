/*
 * Holds one decoded JSON reply that pairs an error code and message with four lists, each
 * optional.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Lists left out of the JSON stay null, not empty.
 */
@JsonClass(generateAdapter = true)
data class Get4in1Response(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data_batchs") val dataBatchs: List<BatchData>? = null,
    @Json(name = "data_locations") val dataLocations: List<LocationData>? = null,
    @Json(name = "data_suppliers") val dataSuppliers: List<SupplierData>? = null,
    @Json(name = "data_users") val dataUsers: List<Employee>? = null
)
