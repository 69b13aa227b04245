/*
 * Holds one goods record decoded from JSON by Moshi, with each JSON key mapped to a property
 * through its @Json name. Dates, counts, prices and ids all arrive as nullable strings, so callers
 * must parse and null-check them themselves; only isdealtonear is typed as a number.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi's code generator produce an adapter for this class, so decoding
 * needs no reflection. Because every parameter is nullable and defaults to null, a key that is
 * absent or explicitly null leaves its property null instead of failing. A value of the wrong JSON
 * type, such as a non-numeric isdealtonear, still makes decoding throw.
 */
@JsonClass(generateAdapter = true)
data class RecycleGoodsItem(
    @Json(name = "batchcode") val batchcode: String? = null,
    @Json(name = "brand") val brand: String? = null,
    @Json(name = "createdate") val createdate: String? = null,
    @Json(name = "dealby") val dealby: String? = null,
    @Json(name = "dealtime") val dealtime: String? = null,
    @Json(name = "expiredate") val expiredate: String? = null,
    @Json(name = "expireday") val expireday: String? = null,
    @Json(name = "features") val features: String? = null,
    @Json(name = "goodsbarcode") val goodsbarcode: String? = null,
    @Json(name = "goodsexpire") val goodsexpire: String? = null,
    @Json(name = "goodsicon") val goodsicon: String? = null,
    @Json(name = "goodsname") val goodsname: String? = null,
    @Json(name = "goodssize") val goodssize: String? = null,
    @Json(name = "goodsstatus") val goodsstatus: String? = null,
    @Json(name = "goodstype") val goodstype: String? = null,
    @Json(name = "inputday") val inputday: String? = null,
    @Json(name = "isdealtonear") val isdealtonear: Int? = null,
    @Json(name = "itemid") val itemid: String? = null,
    @Json(name = "lingqidate") val lingqidate: String? = null,
    @Json(name = "lingqiday") val lingqiday: String? = null,
    @Json(name = "location") val location: String? = null,
    @Json(name = "period_unit") val periodUnit: String? = null,
    @Json(name = "period_value") val periodValue: String? = null,
    @Json(name = "price_in") val priceIn: String? = null,
    @Json(name = "price_out") val priceOut: String? = null,
    @Json(name = "productiondate") val productiondate: String? = null,
    @Json(name = "remaincount") val remaincount: String? = null,
    @Json(name = "resourceid") val resourceid: String? = null,
    @Json(name = "supplier") val supplier: String? = null,
    @Json(name = "totalcount") val totalcount: String? = null,
    @Json(name = "unitinfo") val unitinfo: String? = null,
    @Json(name = "updatetime") val updatetime: String? = null,
    @Json(name = "xiajiadate") val xiajiadate: String? = null,
    @Json(name = "xiajiaday") val xiajiaday: String? = null
)
