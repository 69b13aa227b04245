/*
 * Submits one goods stock entry for a store, with barcode, batch, dates, prices and location
 * details, and returns the server's BaseResponse in a Result. All twenty-one parameters are always
 * sent as form fields in a single POST to the entry path. The call runs on Dispatchers.IO because
 * OkHttp's execute blocks. The body is read once as a string and decoded with the service's moshi.
 * A non-2xx status, a missing body, a null decode or a thrown exception is each turned into
 * Result.failure.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request

/**
 * 商品入库
 */
suspend fun GoodsService.entry(
    storeid: String,
    goodsbarcode: String,
    batchcode: String,
    goodsname: String,
    expireday: Int,
    goodssize: String,
    brand: String,
    manufacturename: String,
    expiredate: String,
    manudate: String,
    openid: String,
    goodstype: String,
    stocknum: Int,
    priceIn: String,
    priceOut: String,
    location: String,
    supplier: String,
    lingqidate: String,
    xiajiadate: String,
    resourceid: Int,
    note: String
): Result<BaseResponse> {
    return withContext(Dispatchers.IO) {
        try {
            // Int parameters are converted to strings, so a stocknum of 12 is sent as the text 12.
            // priceIn and priceOut go out under the keys price_in and price_out. Empty strings are
            // sent as empty fields rather than left out.
            val requestBody = FormBody.Builder()
                .add("storeid", storeid)
                .add("goodsbarcode", goodsbarcode)
                .add("batchcode", batchcode)
                .add("goodsname", goodsname)
                .add("expireday", expireday.toString())
                .add("goodssize", goodssize)
                .add("brand", brand)
                .add("manufacturename", manufacturename)
                .add("expiredate", expiredate)
                .add("manudate", manudate)
                .add("openid", openid)
                .add("goodstype", goodstype)
                .add("stocknum", stocknum.toString())
                .add("price_in", priceIn)
                .add("price_out", priceOut)
                .add("location", location)
                .add("supplier", supplier)
                .add("lingqidate", lingqidate)
                .add("xiajiadate", xiajiadate)
                .add("resourceid", resourceid.toString())
                .add("note", note)
                .build()

            val request = Request.Builder()
                .url(ApiConfig.BASE_URL + ApiConfig.ENTRY_PATH)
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
                // response.code is built into the message, so a 500 reply becomes a failure whose
                // message ends in 500.
                Result.failure(Exception("网络请求失败: ${response.code}"))
            }
        } catch (e: IOException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
