/*
 * Gives the goods-image endpoints one process-wide instance. Listing and cover calls go through
 * the private post, which runs the blocking form post on Dispatchers.IO and yields a Result.
 * uploadImage instead builds its own multipart request against ApiConfig.Image_URL rather than
 * BASE_URL.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.GetCodeResponse
import com.soldavex.mmt.model.GoodsImageResponse
import com.soldavex.mmt.model.UploadImageResponse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 商品图片API服务：图片列表、设置封面、上传。Requests go through ApiService's client, so
 * AuthInterceptor adds the token.
 */
class ImageService {

    companion object {
        @Volatile private var INSTANCE: ImageService? = null
        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the check inside synchronized keeps racing threads to a single instance.
         */
        fun getInstance(): ImageService = INSTANCE ?: synchronized(this) {
            INSTANCE ?: ImageService().also { INSTANCE = it }
        }
    }

    private val api = ApiService.getInstance()

    private suspend fun <T> post(path: String, type: Class<T>, vararg fields: Pair<String, Any?>): Result<T> =
        withContext(Dispatchers.IO) { api.client.postForm(api.moshi, path, type, *fields) }

    /** 某件商品（入库记录）的全部图片 */
    suspend fun getGoodsAllImages(storeid: String, id: Int) =
        post(ApiConfig.IMAGE_GET_GOODS_ALL, GoodsImageResponse::class.java, "storeid" to storeid, "id" to id)

    /** 商品资料（条码或无码商品名）的全部图片 */
    suspend fun getProductAllImages(productCode: String) =
        post(ApiConfig.IMAGE_GET_PRODUCT_ALL, GoodsImageResponse::class.java, "productcode" to productCode)

    /** 设为商品资料的封面 */
    suspend fun resetImage(storeid: String, code: String, resourceId: Int) =
        post(ApiConfig.IMAGE_RESET_IMAGE, BaseResponse::class.java, "storeid" to storeid, "code" to code, "resourceid" to resourceId)

    /** 设为这件商品的图片 */
    suspend fun resetGoodsImage(storeid: String, goodsId: Int, resourceId: Int) =
        post(ApiConfig.IMAGE_RESET_GOODS_IMAGE, BaseResponse::class.java, "storeid" to storeid, "goodsid" to goodsId, "resourceid" to resourceId)

    /** 上传前取得上传码 */
    suspend fun getCode(code: String) = post(ApiConfig.IMAGE_GET_CODE, GetCodeResponse::class.java, "code" to code)

    /** 上传 JPEG 图片到图片服务器（multipart：code 与 file） */
    suspend fun uploadImage(code: String, file: File): Result<UploadImageResponse> = withContext(Dispatchers.IO) {
        // Any exception, such as a missing file or a network error, ends as Result.failure rather
        // than escaping to the coroutine.
        try {
            // The file part is always labelled image/jpeg and named by file.name, whatever the
            // file really holds.
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("code", code)
                .addFormDataPart("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
                .build()
            // Unlike postForm, this adds no Content-Type header; OkHttp takes the multipart type
            // and its boundary from the body.
            val request = Request.Builder().url(ApiConfig.Image_URL + ApiConfig.IMAGE_UPLOAD).post(body).build()
            api.client.newCall(request).execute().use { response ->
                val responseBody = response.body?.string()
                // A non-2xx status or a missing body fails with the status code and discards the
                // body. A JSON null fails with 解析响应失败, matching postForm.
                if (response.isSuccessful && responseBody != null) {
                    api.moshi.adapter(UploadImageResponse::class.java).fromJson(responseBody)?.let { Result.success(it) }
                        ?: Result.failure(Exception("解析响应失败"))
                } else {
                    Result.failure(Exception("网络请求失败: ${response.code}"))
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
