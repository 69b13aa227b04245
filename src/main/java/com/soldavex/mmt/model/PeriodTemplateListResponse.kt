/*
 * Moshi model of a response carrying a required list of PeriodTemplateItem entries, with msg read
 * into message.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PeriodTemplateListResponse(
    @Json(name="error_code") val errorCode: String,
    @Json(name="msg") val message: String,
    @Json(name="data") val data: List<PeriodTemplateItem>,
)
