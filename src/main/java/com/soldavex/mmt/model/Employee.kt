package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 员工信息
 */
@JsonClass(generateAdapter = true)
data class Employee(
    @Json(name = "avatrurl") val avatarUrl: String, // 头像地址
    @Json(name = "inputcount") val inputCount: String, // 输入次数
    @Json(name = "isStoreOwner") val isStoreOwner: Boolean, // 是否是店主
    @Json(name = "isself") val isSelf: Boolean, // 是否是自己
    @Json(name = "lastlogintime") val lastLoginTime: String, // 最后登录时间
    @Json(name = "msgid") val msgId: String, // 消息ID
    @Json(name = "nickname") val nickname: String, // 昵称
    @Json(name = "statuscode") val statusCode: String, // 状态码
    @Json(name = "storeRoleCode") val storeRoleCode: String, //店铺角色代码
    @Json(name = "storeRoleId") val storeRoleId: String, // 店铺角色ID
    @Json(name = "storeRoleName") val storeRoleName: String, // 店铺角色名称
    @Json(name = "storename") val storeName: String, // 店铺名称
    @Json(name = "todayinputcount") val todayInputCount: String, // 今日输入次数
    @Json(name = "uid") val uid: String // 用户id
)
