/*
 * Decoded login reply: the error code and message are required, and every other field defaults to
 * null when its key is absent.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The keys storePermission and storepermission differ only in case and fill separate properties,
 * one as a StorePermission object and one as a plain string.
 */
@JsonClass(generateAdapter = true)
data class LoginResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "isStoreOwner") val isStoreOwner: Int? = null,
    @Json(name = "openid") val openid: String? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "storePermission") val storePermission: StorePermission? = null,
    @Json(name = "storeid") val storeid: String? = null,
    @Json(name = "storename") val storename: String? = null,
    @Json(name = "storepermission") val storepermission: String? = null,
    @Json(name = "token") val token: String? = null,
    @Json(name = "userLogin") val userLogin: UserLogin? = null,
    @Json(name = "userPermission") val userPermission: UserPermission? = null,
    @Json(name = "vername") val vername: String? = null
)
