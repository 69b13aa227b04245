/*
 * Immutable Moshi model of one period configuration entry; every field is non-null without a
 * default, so a JSON object missing any key fails to parse.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class  PeriodConfigItem(
    @Json(name="begin") val begin:Int,
    @Json(name="end") val end:Int,
    @Json(name="id") val id:String,
    @Json(name="lingqi") val lingqi:Double,
    @Json(name="title") val title:String,
    @Json(name="xiajia") val xiajia:Double

)
