package com.soldavex.mmt.network

import com.squareup.moshi.Moshi
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The request that the services' helpers make: [fields] posted as a form to ApiConfig.BASE_URL +
 * [path], the reply parsed as [type]. A null field is left out. As in ApiService.isValidToken, a
 * non-2xx status fails with "网络请求失败: <code>" and discards the body, and a JSON null fails
 * with "解析响应失败". It blocks, so callers run it on Dispatchers.IO.
 */
internal fun <T> OkHttpClient.postForm(
    moshi: Moshi,
    path: String,
    type: Class<T>,
    vararg fields: Pair<String, Any?>
): Result<T> = try {
    val requestBody = FormBody.Builder().apply {
        fields.forEach { (key, value) -> value?.let { add(key, it.toString()) } }
    }.build()
    val request = Request.Builder()
        .url(ApiConfig.BASE_URL + path)
        .post(requestBody)
        .addHeader("Content-Type", ApiConfig.CONTENT_TYPE)
        .build()
    newCall(request).execute().use { response ->
        val responseBody = response.body?.string()
        if (response.isSuccessful && responseBody != null) {
            moshi.adapter(type).fromJson(responseBody)?.let { Result.success(it) }
                ?: Result.failure(Exception("解析响应失败"))
        } else {
            Result.failure(Exception("网络请求失败: ${response.code}"))
        }
    }
} catch (e: Exception) {
    Result.failure(e)
}
