package com.soldavex.mmt.model

import com.squareup.moshi.Json

// 会员订单项
data class VipOrderItem(
    @Json(name = "orderid") val orderId: String,
    @Json(name = "title") val title: String,
    @Json(name = "pay_time") val payTime: String,
    @Json(name = "pay_money") val payMoney: Double,
    @Json(name = "content") val content: String,
    @Json(name = "invoice_title") val invoiceTitle: String? = null,
    @Json(name = "invoice_tin") val invoiceTin: String? = null,
    @Json(name = "invoice_email") val invoiceEmail: String? = null,
    @Json(name = "invoice_status") val invoiceStatus: String? = null,
    @Json(name = "invoice_status_text") val invoiceStatusText: String
)
