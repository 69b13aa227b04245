/*
 * Models a store and account permission record that Moshi decodes from JSON. It holds feature
 * flags, limits, VIP status, dates and store identity in one immutable value. The type has no
 * logic, so callers read its properties directly.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter rejects input where any non-nullable property is absent or null, so only
 * avatarUrl, nickname, promotewaycode and ulevelcode may be missing. The allow and hide flags are
 * Ints, so a JSON true or false in those fields fails decoding. Both dates stay as unparsed
 * Strings.
 */
@JsonClass(generateAdapter = true)
data class StorePermission(
    @Json(name = "allowAdjust") val allowAdjust: Int,
    @Json(name = "allowCheck") val allowCheck: Int,
    @Json(name = "allowCode128") val allowCode128: Int,
    @Json(name = "allowDeleteGoods") val allowDeleteGoods: Int,
    @Json(name = "allowExport") val allowExport: Int,
    @Json(name = "allowHideAd") val allowHideAd: Int,
    @Json(name = "allowImport") val allowImport: Int,
    @Json(name = "allowProdLib") val allowProdLib: Int,
    @Json(name = "allowUpdateGoods") val allowUpdateGoods: Int,
    @Json(name = "avatarUrl") val avatarUrl: String?,
    @Json(name = "createdate") val createdate: String,
    @Json(name = "expiredate") val expiredate: String,
    @Json(name = "expireday") val expireday: Int,
    @Json(name = "hideCost") val hideCost: Int,
    @Json(name = "hideNear") val hideNear: Int,
    @Json(name = "isPersonalVip") val isPersonalVip: Boolean,
    @Json(name = "isStoreVip") val isStoreVip: Boolean,
    @Json(name = "isVip") val isVip: Boolean,
    @Json(name = "maxEmployee") val maxEmployee: Int,
    @Json(name = "maxGoods") val maxGoods: Int,
    @Json(name = "nickname") val nickname: String?,
    @Json(name = "noOffShelf") val noOffShelf: Int,
    @Json(name = "noSoldOut") val noSoldOut: Int,
    @Json(name = "promotewaycode") val promotewaycode: String?,
    @Json(name = "role") val role: Int,
    @Json(name = "storecode") val storecode: String,
    @Json(name = "storename") val storename: String,
    @Json(name = "storetype") val storetype: String,
    @Json(name = "ulevelcode") val ulevelcode: String?
)
