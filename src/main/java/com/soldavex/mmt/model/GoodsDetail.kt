package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 货品详情响应
@JsonClass(generateAdapter = true)
data class GoodsDetail(
    @Json(name = "brand")            val brand: String = "",
    @Json(name = "createdate")       val createdate: String = "",
    @Json(name = "creatername")      val creatername: String = "",
    @Json(name = "createurl")        val createurl: String = "",
    @Json(name = "dealername")       val dealername: String = "",
    @Json(name = "dealerurl")        val dealerurl: String = "",
    @Json(name = "dealtime")         val dealtime: String = "",
    @Json(name = "expiredate")       val expiredate: String = "",
    @Json(name = "features")         val features: String = "",
    @Json(name = "goodsbarcode")     val goodsbarcode: String = "",
    @Json(name = "goodsicon")        val goodsicon: String = "",
    @Json(name = "goodsname")        val goodsname: String = "",
    @Json(name = "goodssize")        val goodssize: String = "",
    @Json(name = "goodstype")        val goodstype: String = "",
    @Json(name = "hasdealtonaer")    val hasdealtonaer: Int = 0,
    @Json(name = "location")         val location: String = "",
    @Json(name = "manudate")         val manudate: String = "",
    @Json(name = "manufacturename")  val manufacturename: String = "",
    @Json(name = "neardate")         val neardate: String = "",
    @Json(name = "note")             val note: String = "",
    @Json(name = "offdate")          val offdate: String = "",
    @Json(name = "outdays")          val outdays: String = "",
    @Json(name = "period")           val period: String = "",
    @Json(name = "period_unit")      val periodUnit: String? = "",
    @Json(name = "period_value")     val periodValue: String? = "",
    @Json(name = "price_in")         val priceIn: String = "",
    @Json(name = "price_out")        val priceOut: String = "",
    @Json(name = "purchasecount")    val purchasecount: String = "",
    @Json(name = "resourceid")       val resourceid: String = "",
    @Json(name = "status")           val status: String = "",
    @Json(name = "stocknum")         val stocknum: String = "",
    @Json(name = "supplier")         val supplier: String = "",
    @Json(name = "unit")             val unit: String = "",
    @Json(name = "updatername")      val updatername: String = "",
    @Json(name = "updaterurl")       val updaterurl: String = "",
    @Json(name = "updatetime")       val updatetime: String = ""
)
