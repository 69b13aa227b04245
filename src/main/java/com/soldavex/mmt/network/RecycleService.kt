/*
 * Wraps the recycle-bin endpoints as suspend calls. Each public method packs its arguments into
 * named form fields and hands them to the private post helper. The helper switches to the IO
 * dispatcher and calls postForm on the shared ApiService client, passing the Moshi instance and
 * the response class, and the caller gets postForm's Result back. A single instance is shared
 * through getInstance.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.RecycleGoodsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 回收站API服务。Requests go through ApiService's client, so AuthInterceptor adds the token.
 */
class RecycleService {

    companion object {
        @Volatile private var INSTANCE: RecycleService? = null
        /**
         * Double-checked locking. The volatile read skips the lock once the instance is set. The
         * second check inside synchronized stops two threads that both saw null from each building
         * an instance.
         */
        fun getInstance(): RecycleService = INSTANCE ?: synchronized(this) {
            INSTANCE ?: RecycleService().also { INSTANCE = it }
        }
    }

    private val api = ApiService.getInstance()

    /**
     * Every public call goes through here, so all requests run on Dispatchers.IO and return
     * postForm's Result unchanged.
     */
    private suspend fun <T> post(path: String, type: Class<T>, vararg fields: Pair<String, Any?>): Result<T> =
        withContext(Dispatchers.IO) { api.client.postForm(api.moshi, path, type, *fields) }

    /** 回收站列表：关键字、删除人、时间段筛选，分页 */
    suspend fun getRecycleGoods(storeid: String, querykey: String, pageindex: Int, pagesize: Int, userId: String, begin: String, end: String) =
        post(ApiConfig.GET_RECYCLE_PATH, RecycleGoodsResponse::class.java, "storeid" to storeid, "querykey" to querykey,
            "pageindex" to pageindex, "pagesize" to pagesize, "uid" to userId, "begin" to begin, "end" to end)

    /** 恢复单个商品 */
    suspend fun retoreGoodsByID(storeid: String, goodsid: String) =
        post(ApiConfig.RESTORE_RECYCLE_BYID_PATH, BaseResponse::class.java, "storeid" to storeid, "goodsid" to goodsid)

    /** 恢复筛选出的整批商品 */
    suspend fun restoreBatch(storeid: String, querykey: String, uid: String, begin: String, end: String) =
        post(ApiConfig.RESTORE_RECYCLE_BATCH_PATH, BaseResponse::class.java, "storeid" to storeid, "querykey" to querykey,
            "uid" to uid, "begin" to begin, "end" to end)
}
