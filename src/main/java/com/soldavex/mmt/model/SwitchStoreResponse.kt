/*
 * Models the JSON reply to a store switch, with an owner flag, a prompt, and store and user
 * permission objects.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only errorCode and msg are required; every other field defaults to null when its key is missing.
 */
@JsonClass(generateAdapter = true)
data class SwitchStoreResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "isStoreOwner") val isStoreOwner: Int? = null,
    @Json(name = "prompt") val prompt: String? = null,
    @Json(name = "storePermission") val storePermission: StorePermission? = null,
    @Json(name = "userPermission") val userPermission: UserPermission? = null
)
