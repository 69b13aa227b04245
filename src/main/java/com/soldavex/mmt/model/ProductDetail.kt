/*
 * Describes one product record as decoded from JSON by Moshi, with each property bound to its wire
 * key through @Json. Nearly all values, including dates, prices and stock counts, are kept as
 * strings, and only resourceid is numeric.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class at build time. Because every property has a default,
 * a key missing from the JSON keeps its default (an empty string, or 0 for resourceid). An
 * explicit JSON null is accepted only by goodssize, the one nullable property. expireday, icon,
 * periodUnit and periodValue are var, so they can be reassigned after decoding.
 */
@JsonClass(generateAdapter = true)
data class ProductDetail (
    @Json(name="batchcode") val batchcode: String = "",
    @Json(name = "brand") val brand: String = "",    //品牌
    @Json(name = "expiredate") val expiredate: String = "",    //到期日期
    @Json(name="expireday") var expireday: String = "",
    @Json(name = "features") val features: String = "",    //产品特征
    @Json(name = "goodsbarcode") val goodsbarcode: String = "",    //条码
    @Json(name="goodsname") val goodsname: String = "",
    @Json(name = "goodssize") val goodssize: String? = "",    //规格
    @Json(name = "goodstype") val goodstype: String = "",    //产品分类
    @Json(name = "icon") var icon: String = "",    //图片的UUId
    @Json(name = "location") val location: String = "",//产品所在货位
    @Json(name = "manudate") val manudate: String = "",//生产日期
    @Json(name = "manufacturename") val manufacturename: String = "",   //制造商
    @Json(name = "nearday") val nearday: String = "",
    @Json(name = "offday") val offday: String = "",
    @Json(name = "period_unit") var periodUnit: String = "",
    @Json(name = "period_value") var periodValue: String = "",
    @Json(name = "price_in") val priceIn: String = "",    //进价
    @Json(name = "price_out") val priceOut: String = "",    //售价
    @Json(name = "resourceid") val resourceid: Int = 0,//服务器产品ID
    @Json(name = "stocknum") val stocknum: String = "",//库存数量
    @Json(name = "supplier") val supplier: String = "",//供应商
    @Json(name = "unitinfo") val unitinfo: String = "",    //单位描述
    @Json(name = "goodshop") val goodshop: String = "",    //商品编码
    @Json(name = "firstSort") val firstSort: String = "",    //一级分类
    @Json(name = "secondSort") val secondSort: String = "",    //二级分类
    @Json(name = "status") val status: String = "",    //状态

)
