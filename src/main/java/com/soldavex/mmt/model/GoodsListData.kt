package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 获取商品信息返回的 data 结构
 * 包含当前页、total 以及商品列表
 */
@JsonClass(generateAdapter = true)
data class GoodsListData(
    @Json(name = "curpage") val curpage: String?,
    @Json(name = "total") val total: String?,
    @Json(name = "list") val list: List<Goods>
)
