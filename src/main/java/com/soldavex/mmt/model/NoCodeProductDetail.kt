/*
 * Holds one product record read from JSON, with every field except resourceid typed as a string,
 * including prices, dates and stock counts, so any arithmetic or date comparison needs a
 * conversion first. Only goodsimage, icon and period are var and can be reassigned after parsing.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoCodeProductDetail(
    @Json(name = "boughtdate")
    val boughtdate: String = "",
    @Json(name = "brand")
    val brand: String = "",
    @Json(name = "enable")
    val enable: String = "",
    @Json(name = "expiredate")
    val expiredate: String = "",
    @Json(name = "goodsbarcode")
    val goodsbarcode: String = "",
    @Json(name = "goodsimage")
    var goodsimage: String = "",
    @Json(name = "goodsname")
    val goodsname: String = "",
    @Json(name = "goodssize")
    val goodssize: String? = "",
    @Json(name = "icon")
    var icon: String = "",
    @Json(name = "location")
    val location: String = "",
    @Json(name = "manufacturename")
    val manufacturename: String = "",
    @Json(name = "note")
    val note: String = "",
    @Json(name = "outdays")
    val outdays: String = "",
    @Json(name = "period")
    var period: String = "",
    @Json(name = "price_in")
    val priceIn: String = "",
    @Json(name = "price_out")
    val priceOut: String = "",
    @Json(name = "productiondate")
    val productiondate: String = "",
    @Json(name = "resourceid")
    val resourceid: Int = 0,
    @Json(name = "status")
    val status: String = "",
    @Json(name = "stocknum")
    val stocknum: String = "",
    @Json(name = "supplier")
    val supplier: String = "",
    @Json(name = "type")
    val type: String = "",
    @Json(name = "updatetime")
    val updatetime: String = ""
)
