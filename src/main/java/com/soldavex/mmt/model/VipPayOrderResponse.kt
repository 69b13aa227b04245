package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 会员支付订单响应
@JsonClass(generateAdapter = true)
data class VipPayOrderResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "outTradeNo") val outTradeNo: String,
    @Json(name = "data") val data: MakeOrderData
)
