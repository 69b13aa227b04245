/*
 * Describes one batch record, read by a Moshi-generated adapter from lowercase and snake_case JSON
 * keys.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Dates, day counts and prices stay strings as received, and only inventory_count is read as an
 * Int; expiredate, neardays, note and offdays may be null.
 */
@JsonClass(generateAdapter = true)
data class BatchInfo(
    @param:Json(name = "batchno") val batchno: String,
    @param:Json(name = "createtime") val createtime: String,
    @param:Json(name = "days") val days: String,
    @param:Json(name = "expiredate") val expiredate: String?,
    @param:Json(name = "inventory_count") val inventoryCount: Int,
    @param:Json(name = "iorate") val iorate: String,
    @param:Json(name = "itemid") val itemid: String,
    @param:Json(name = "manudate") val manudate: String,
    @param:Json(name = "neardays") val neardays: String?,
    @param:Json(name = "note") val note: String?,
    @param:Json(name = "offdays") val offdays: String?,
    @param:Json(name = "price_in") val priceIn: String,
    @param:Json(name = "status") val status: String
)
