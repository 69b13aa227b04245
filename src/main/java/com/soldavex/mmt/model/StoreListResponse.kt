package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 店铺列表响应外层
 */
@JsonClass(generateAdapter = true)
data class StoreListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<StoreInfo>,
    @Json(name = "maxstore") val maxstore: Int,
    @Json(name = "storecount") val storecount: Int
)
