/*
 * Holds the order fields that Moshi converts to and from JSON, each under a key that matches its
 * property name.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is non-null with no default, so Moshi's generated adapter fails if any key is
 * missing.
 */
@JsonClass(generateAdapter = true)
data class MakeOrderData(
    @Json(name = "AppId") val AppId: String,
    @Json(name = "PartnerId") val PartnerId: String,
    @Json(name = "PrepayId") val PrepayId: String,
    @Json(name = "Package") val Package: String,
    @Json(name = "NonceStr") val NonceStr: String,
    @Json(name = "TimeStamp") val TimeStamp: String,
    @Json(name = "PaySign") val PaySign: String,
    @Json(name = "SignType") val SignType: String
)
