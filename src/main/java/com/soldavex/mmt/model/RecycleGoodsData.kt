/*
 * Holds one page of recycle goods parsed from JSON; curpage and total stay strings, and missing
 * fields become null.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecycleGoodsData(
    @Json(name = "curpage") val curpage: String? = null,
    @Json(name = "list")    val list: List<RecycleGoodsItem>? = null,
    @Json(name = "total")   val total: String? = null
)
