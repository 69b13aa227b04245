/*
 * Two suspend calls, one for the store list and one for switching the current store. Each moves to
 * the IO dispatcher before posting a form through the shared ApiService client. getStoreList sends
 * no fields and switchStore sends only storeid. A single instance is shared through getInstance.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.StoreListResponse
import com.soldavex.mmt.model.SwitchStoreResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 店铺API服务
 * 店铺列表、切换店铺。Requests go through ApiService's client, so AuthInterceptor adds the token.
 */
class StoreService {

    companion object {
        @Volatile private var INSTANCE: StoreService? = null
        /**
         * The volatile read skips the lock once set, and the re-check inside synchronized keeps
         * two racing threads from creating two instances.
         */
        fun getInstance(): StoreService = INSTANCE ?: synchronized(this) {
            INSTANCE ?: StoreService().also { INSTANCE = it }
        }
    }

    private val api = ApiService.getInstance()

    /** 当前用户的店铺列表 */
    suspend fun getStoreList(): Result<StoreListResponse> = withContext(Dispatchers.IO) {
        api.client.postForm(api.moshi, ApiConfig.STORE_LIST_PATH, StoreListResponse::class.java)
    }

    /** 切换当前店铺 */
    suspend fun switchStore(storeid: String): Result<SwitchStoreResponse> = withContext(Dispatchers.IO) {
        api.client.postForm(api.moshi, ApiConfig.SWITCH_STORE_PATH, SwitchStoreResponse::class.java, "storeid" to storeid)
    }
}
