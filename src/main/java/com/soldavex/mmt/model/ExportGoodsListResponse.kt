package com.soldavex.mmt.model

import com.squareup.moshi.JsonClass

/**
 * 导出的商品列表响应数据
 */
@JsonClass(generateAdapter = true)
data class ExportGoodsListResponse(
    val error_code: String,
    val msg: String,
    val data: String
)
