/*
 * Holds one VIP plan entry that Moshi decodes from JSON through a generated adapter, with each
 * JSON key mapped to the property of the same name.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// VIP套餐项
@JsonClass (generateAdapter = true)
/**
 * All eight fields are non-null Strings without defaults, so decoding fails if any key is missing
 * or null, even numeric-looking ones like money.
 */
data class VipMenuItem (
    @Json(name = "adinfo") val adinfo : String,
    @Json(name = "code") val code : String,
    @Json(name = "daycost") val daycost : String,
    @Json(name = "ec") val ec : String,
    @Json(name = "money") val money : String,
    @Json(name = "original_money") val original_money : String,
    @Json(name = "period") val period : String,
    @Json(name = "year") val year : String
)
