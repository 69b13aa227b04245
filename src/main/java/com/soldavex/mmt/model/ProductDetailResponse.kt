/*
 * Holds a product-detail reply: a status code, a message and an optional product.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A reply without a data key still decodes, and data is then null.
 */
@JsonClass(generateAdapter = true)
data class ProductDetailResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: ProductDetail? = null
)
