/*
 * Models a supplier-list JSON reply, which Moshi reads through a generated adapter.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If the data or haspermission key is absent, the default makes that field null.
 */
@JsonClass(generateAdapter = true)
data class SupplierListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<SupplierItem>? = null,
    @Json(name = "haspermission") val hasPermission: Int? = null
)
