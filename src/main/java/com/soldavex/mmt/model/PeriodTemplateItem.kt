/*
 * Moshi model of one period template entry, with hasPeriodRule read as a JSON boolean.
 */
package com.soldavex.mmt.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PeriodTemplateItem(
    @Json(name = "code") val code: String,
    @Json(name = "hasPeriodRule") val hasPeriodRule: Boolean,
    @Json(name = "id")val id: Int,
    @Json(name = "name") val title: String
)
