/*
 * Describes one stock batch record as Moshi reads it from JSON, keyed by the snake_case and
 * lowercase names in each @Json annotation.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses the empty string or zero for any key the JSON omits, so a sparse
 * record still parses; prices, rate and dates stay raw strings and only the two counts are
 * numeric.
 */
@JsonClass(generateAdapter = true)
data class HistoryStoreGoodsItem(
    @Json(name = "batchno") val batchno: String = "",
    @Json(name = "createby") val createby: String = "",
    @Json(name = "createtime") val createtime: String = "",
    @Json(name = "expiredate") val expiredate: String = "",
    @Json(name = "inventory_count") val inventoryCount: Int = 0,
    @Json(name = "iorate") val iorate: String = "",
    @Json(name = "itemid") val itemid: String = "",
    @Json(name = "manudate") val manudate: String = "",
    @Json(name = "note") val note: String = "",
    @Json(name = "price_in") val priceIn: String = "",
    @Json(name = "price_out") val priceOut: String = "",
    @Json(name = "purchase_count") val purchaseCount: Int = 0,
    @Json(name = "status") val status: String = "",
    @Json(name = "updateby") val updateby: String = "",
    @Json(name = "updatetime") val updatetime: String = "",
    @Json(name = "supplier") val supplier: String = "",
    @Json(name = "location") val location: String = ""
)
