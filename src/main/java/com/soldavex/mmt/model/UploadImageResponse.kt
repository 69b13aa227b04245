/*
 * Models the JSON reply to an image upload, which carries an id, a url and a filename.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only filename may be null; id and url have no defaults, so their keys must be present.
 */
@JsonClass(generateAdapter = true)
data class UploadImageResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "filename") val filename: String?,
    @Json(name = "id") val id: Int,
    @Json(name = "url") val url: String
)
