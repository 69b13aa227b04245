package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 获取商品信息返回结构
 */
@JsonClass(generateAdapter = true)
data class GoodsListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: GoodsListData? = null
)
