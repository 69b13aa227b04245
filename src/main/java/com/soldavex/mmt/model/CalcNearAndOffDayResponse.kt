package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 临期和下架参考数据响应
 */
@JsonClass(generateAdapter = true)
data class CalcNearAndOffDayResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "lingqi") val lingqi: String? = null,
    @Json(name = "rule_linqi") val ruleLinqi: String? = null,
    @Json(name = "rule_xiajia") val ruleXiajia: String? = null,
    @Json(name = "xiajia") val xiajia: String? = null
)
