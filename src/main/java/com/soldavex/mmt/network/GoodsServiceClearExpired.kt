/*
 * Asks the server to clear expired goods of one status type for a store, and returns the decoded
 * BaseResponse or a failure wrapped in Result. The request is a blocking OkHttp form POST run on
 * Dispatchers.IO, and its reply is decoded with the service's moshi.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.GoodsStatusType
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request

/**
 * 清理过期商品
 */
suspend fun GoodsService.clearExpired(
    storeid: String,
    typename: GoodsStatusType,
    range: String = ""
): Result<BaseResponse> {
    return withContext(Dispatchers.IO) {
        try {
            // range defaults to an empty string but is still added, so the form always carries a
            // range field, possibly empty; typename is sent as its value property.
            val requestBody = FormBody.Builder()
                .add("storeid", storeid)
                .add("typename", typename.value)
                .add("range", range)
                .build()

            val request = Request.Builder()
                .url(ApiConfig.BASE_URL + ApiConfig.CLEAR_EXPIRED_PATH)
                .post(requestBody)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string()

            if (response.isSuccessful && responseBody != null) {
                val adapter = moshi.adapter(BaseResponse::class.java)
                val result = adapter.fromJson(responseBody)
                if (result != null) {
                    Result.success(result)
                } else {
                    Result.failure(Exception("解析响应失败"))
                }
            } else {
                Result.failure(Exception("网络请求失败: ${response.code}"))
            }
        } catch (e: IOException) {
            // I/O errors thrown by the call or while reading the body are returned as failures, so
            // callers must inspect the Result.
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
