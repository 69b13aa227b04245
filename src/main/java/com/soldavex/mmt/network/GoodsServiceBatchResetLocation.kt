/*
 * Sends a batch location reset for a store's goods to the server as a form POST and wraps the
 * decoded BaseResponse in a Result. The work runs on the IO dispatcher because the OkHttp call
 * blocks. The service's client and moshi do the transport and parsing. A non-2xx status, a missing
 * body, a null decode or a thrown exception each becomes Result.failure instead of escaping to the
 * caller.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request

/**
 * 批量重置货位
 */
suspend fun GoodsService.batchResetLocation(
    storeid: String,
    goodsidlist: String,
    location: String
): Result<BaseResponse> {
    return withContext(Dispatchers.IO) {
        try {
            val requestBody = FormBody.Builder()
                .add("storeid", storeid)
                .add("goodsidlist", goodsidlist)
                .add("location", location)
                .build()

            val request = Request.Builder()
                .url(ApiConfig.BASE_URL + ApiConfig.BATCH_RESET_LOCATION_PATH)
                .post(requestBody)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string()

            // A non-2xx status, for example 404, gives a failure whose message ends in that code,
            // even when a body was read.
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
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
