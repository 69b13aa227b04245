package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 获取商品图片信息返回的列表项
 */
@JsonClass(generateAdapter = true)
data class GoodsImageItem(
    @Json(name = "ID") val id: Int,
    @Json(name = "IsCover") val isCover: Int,
    @Json(name = "Path") val path: String,
    @Json(name = "ProductCode") val productCode: String,
    @Json(name = "StatusText") val statusText: String
)
