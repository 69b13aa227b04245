package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单个临期配置响应（getPeriodConfig）。data is null when the rule was not found.
 */
@JsonClass(generateAdapter = true)
data class PeriodConfigResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: PeriodConfigItem? = null
)
