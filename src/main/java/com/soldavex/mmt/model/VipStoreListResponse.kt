/*
 * Same envelope as VipStoreInfoResponse, except data is a JSON array decoded into VipStoreInfo
 * items.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipStoreListResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: List<VipStoreInfo>
)
