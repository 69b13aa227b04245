/*
 * Posts a batch supplier reset for the given goods IDs in one store and returns the server's
 * BaseResponse inside a Result. It follows the same flow as the location reset: build a form body,
 * POST it to the supplier reset path, read the whole body as a string, then decode it with moshi.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request

/**
 * 批量重置供应商
 */
suspend fun GoodsService.batchResetSupplier(
    storeid: String,
    goodsidlist: String,
    supplier: String
): Result<BaseResponse> {
    return withContext(Dispatchers.IO) {
        try {
            val requestBody = FormBody.Builder()
                .add("storeid", storeid)
                .add("goodsidlist", goodsidlist)
                .add("supplier", supplier)
                .build()

            val request = Request.Builder()
                .url(ApiConfig.BASE_URL + ApiConfig.BATCH_RESET_SUPPLIER_PATH)
                .post(requestBody)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build()

            // execute blocks the current thread, which is why this body runs inside withContext on
            // Dispatchers.IO.
            val response = client.newCall(request).execute()
            val responseBody = response.body?.string()

            if (response.isSuccessful && responseBody != null) {
                val adapter = moshi.adapter(BaseResponse::class.java)
                // fromJson can return null, for example for a body that is the JSON literal null,
                // and that case is reported as a parse failure rather than a success.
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
