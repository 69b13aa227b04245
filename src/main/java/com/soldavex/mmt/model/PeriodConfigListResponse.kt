/*
 * Moshi model of a response wrapping a list of PeriodConfigItem entries.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only errorCode and msg must be present; data and hasPermission become null when their keys are
 * absent.
 */
@JsonClass(generateAdapter = true)
data class PeriodConfigListResponse(
    @Json(name="error_code") val errorCode:String,
    @Json(name="msg") val msg:String,
    @Json(name="data") val data:List<PeriodConfigItem>? = null,
    @Json(name="haspermission") val hasPermission:Int? = null
)
