/*
 * Submits a stock entry for goods without a barcode and returns the server's PromptResponse in a
 * Result. Unlike the barcode entry, it sends no barcode, openid, brand or goods type fields, and
 * it posts to the NC_ENTRY path. Otherwise it follows the same steps: a blocking form POST on
 * Dispatchers.IO, reading the body as a string and decoding it with moshi.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.PromptResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request

/**
 * 无码商品入库
 */
suspend fun GoodsService.entryNoCode(
    storeid: String,
    batchcode: String,
    goodsname: String,
    expiredate: String,
    stocknum: Int,
    price_in: String,
    price_out: String,
    location: String,
    supplier: String,
    manudate: String,
    expireday: Int,
    resourceid: Int,
    note: String
): Result<PromptResponse> {
    return withContext(Dispatchers.IO) {
        try {
            // The builder is kept unbuilt so that fields can be added one by one; build is called
            // only when the request is put together below.
            val requestBody = FormBody.Builder()
            requestBody.add("storeid", storeid)
            requestBody.add("batchcode", batchcode)
            requestBody.add("goodsname", goodsname)
            requestBody.add("expiredate", expiredate)
            requestBody.add("stocknum", stocknum.toString())
            requestBody.add("price_in", price_in)
            requestBody.add("price_out", price_out)
            requestBody.add("location", location)
            requestBody.add("supplier", supplier)
            requestBody.add("manudate", manudate)
            requestBody.add("expireday", expireday.toString())
            requestBody.add("resourceid", resourceid.toString())
            requestBody.add("note", note)

            val request = Request.Builder()
                .url(ApiConfig.BASE_URL + ApiConfig.NC_ENTRY)
                .post(requestBody.build())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string()

            if (response.isSuccessful && responseBody != null) {
                // Decoding targets PromptResponse rather than BaseResponse, and this adapter
                // choice sets the Result type this function returns.
                val adapter = moshi.adapter(PromptResponse::class.java)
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
            // Exceptions other than IOException, such as runtime errors thrown while decoding,
            // also become failures instead of propagating.
            Result.failure(e)
        }
    }
}
