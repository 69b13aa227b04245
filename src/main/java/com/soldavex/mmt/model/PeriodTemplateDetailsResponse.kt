/*
 * Moshi model of a response holding a list of PeriodConfigItem entries.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Unlike PeriodConfigListResponse, every field here is required and non-null, so a missing data
 * key fails parsing.
 */
@JsonClass(generateAdapter = true)
data class PeriodTemplateDetailsResponse(
    @Json(name="error_code") val errorCode: String,
    @Json(name="msg") val message: String,
    @Json(name="data") val data: List<PeriodConfigItem>,
    @Json(name="haspermission") val hasPermission: Int,
)
