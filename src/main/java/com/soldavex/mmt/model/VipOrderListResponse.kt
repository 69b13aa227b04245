package com.soldavex.mmt.model

import com.squareup.moshi.Json

// 会员订单列表响应
data class VipOrderListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<VipOrderItem>
)
