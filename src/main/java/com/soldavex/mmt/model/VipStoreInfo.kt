/*
 * Holds one store's VIP membership record as decoded from JSON: contract price, creation and
 * expiry date strings kept unparsed, feature flags, employee counts and remaining days. isSelected
 * has no annotated key and is mutable, so it can carry selection state beside the server fields.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter; any non-null property without a default that is missing or null in
 * the JSON makes decoding fail, while an absent isSelected becomes false.
 */
@JsonClass(generateAdapter = true)
data class VipStoreInfo(
    @Json(name = "contractPrice") val contractPrice: Double,
    @Json(name = "createtime") val createtime: String,
    @Json(name = "expiredate") val expiredate: String,
    @Json(name = "hasSignContract") val hasSignContract: Boolean,
    @Json(name = "isActiveAdjust") val isActiveAdjust: Boolean,
    @Json(name = "isActiveCheck") val isActiveCheck: Boolean,
    @Json(name = "isActiveExport") val isActiveExport: Boolean,
    @Json(name = "isActiveImport") val isActiveImport: Boolean,
    @Json(name = "isActiveProdLib") val isActiveProdLib: Boolean,
    @Json(name = "isExpired") val isExpired: Boolean,
    @Json(name = "isVip") val isVip: Boolean,
    @Json(name = "joinEmployeeCount") val joinEmployeeCount: Int,
    @Json(name = "maxEmployeeCount") val maxEmployeeCount: Int,
    @Json(name = "remaindays") val remaindays: Int,
    @Json(name = "storeid") val storeid: String,
    @Json(name = "storename") val storename: String,
    var isSelected: Boolean = false
)
