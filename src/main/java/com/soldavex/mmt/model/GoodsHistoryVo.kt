/*
 * Decodes one goods history record from JSON, keeping most values, even dates and day counts, as
 * strings; only inventory_count is numeric.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * isSelected is read from a JSON key of the same name when present and otherwise defaults to
 * false; it is the only var field.
 */
@JsonClass(generateAdapter = true)
data class GoodsHistoryVo(
    @Json(name = "batchno") val batchNo: String,
    @Json(name = "createtime") val createTime: String,
    @Json(name = "days") val days: String,
    @Json(name = "expiredate") val expireDate: String,
    @Json(name = "inventory_count") val inventoryCount: Int,
    @Json(name = "iorate") val ioRate: String,
    @Json(name = "itemid") val itemId: String,
    @Json(name = "location") val location: String,
    @Json(name = "manudate") val manuDate: String,
    @Json(name = "neardays") val nearDays: String,
    @Json(name = "note") val note: String,
    @Json(name = "offdays") val offDays: String,
    @Json(name = "price_in") val priceIn: String,
    @Json(name = "status") val status: String,
    @Json(name = "supplier") val supplier: String,
    var isSelected: Boolean = false
)
