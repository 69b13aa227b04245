package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单个店铺信息（店铺列表响应里 data 数组的一项）
 *
 * 字段名与 JSON 字段名保持一致。
 *
 * @param contractPrice 合同价格
 * @param createtime 创建时间
 * @param expiredate 到期时间
 * @param fromcode 来源码
 * @param hasSignContract 是否已签合同
 * @param isActiveAdjust 调整模块是否激活
 * @param isActiveCheck 盘点模块是否激活
 * @param isActiveExport 导出模块是否激活
 * @param isActiveImport 导入模块是否激活
 * @param isActiveProdLib 商品库模块是否激活
 * @param isExpired 是否已过期
 * @param isVip 是否为 VIP 店铺
 * @param maxEmployeeCount 店铺最大员工数
 * @param remaindays 到期剩余天数
 * @param status 状态
 * @param storeid 店铺ID
 * @param storename 店铺名称
 * @param typecode 类型码
 */
@JsonClass(generateAdapter = true)
data class StoreInfo(
    @Json(name = "contractPrice") val contractPrice: Double,
    @Json(name = "createtime") val createtime: String,
    @Json(name = "expiredate") val expiredate: String,
    @Json(name = "fromcode") val fromcode: String,
    @Json(name = "hasSignContract") val hasSignContract: Boolean,
    @Json(name = "isActiveAdjust") val isActiveAdjust: Boolean,
    @Json(name = "isActiveCheck") val isActiveCheck: Boolean,
    @Json(name = "isActiveExport") val isActiveExport: Boolean,
    @Json(name = "isActiveImport") val isActiveImport: Boolean,
    @Json(name = "isActiveProdLib") val isActiveProdLib: Boolean,
    @Json(name = "isExpired") val isExpired: Boolean,
    @Json(name = "isVip") val isVip: Boolean,
    @Json(name = "maxEmployeeCount") val maxEmployeeCount: Int,
    @Json(name = "remaindays") val remaindays: Int,
    @Json(name = "status") val status: String,
    @Json(name = "storeid") val storeid: String,
    @Json(name = "storename") val storename: String,
    @Json(name = "typecode") val typecode: String,
    /** 本地标记：是否被选中 */
    var isSelected: Boolean = false
)
