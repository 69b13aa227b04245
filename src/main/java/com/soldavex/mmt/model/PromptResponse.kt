/*
 * Holds a reply made of a status code, a message and optional prompt text.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * errorCode and msg must be non-null strings, while prompt may be null.
 */
@JsonClass(generateAdapter = true)
data class PromptResponse(
    @Json(name = "error_code")
    val errorCode: String,

    @Json(name = "msg")
    val msg: String,

    @Json(name = "prompt")
    val prompt: String?,
)
