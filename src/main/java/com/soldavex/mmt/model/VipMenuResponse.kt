package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// VIP套餐响应
@JsonClass(generateAdapter = true) 
data class VipMenuResponse(
    @Json(name = "error_code") val error_code : String,
    @Json(name = "msg") val msg : String,
    @Json(name = "data") val data : List<VipMenuGroup> = emptyList()
)
