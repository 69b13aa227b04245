/*
 * Moshi-mapped set of eight permission flags, each kept as a raw Int rather than a Boolean.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every flag is required, so the generated adapter rejects JSON that lacks any of these keys.
 */
@JsonClass(generateAdapter = true)
data class UserPermission(
    @Json(name = "hasAdjust") val hasAdjust: Int,
    @Json(name = "hasEmployeeManage") val hasEmployeeManage: Int,
    @Json(name = "hasImport") val hasImport: Int,
    @Json(name = "hasLocationConfig") val hasLocationConfig: Int,
    @Json(name = "hasPeriodConfig") val hasPeriodConfig: Int,
    @Json(name = "hasProdLib") val hasProdLib: Int,
    @Json(name = "hasStoreConfig") val hasStoreConfig: Int,
    @Json(name = "hasSupplierConfig") val hasSupplierConfig: Int
)
