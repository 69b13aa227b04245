/*
 * Provides one shared repository for store data: a cached 4-in-1 response, per-setting update
 * calls, and store listing and switching. get4in1Data fills the cache lazily through reload4in1,
 * which keeps only responses whose errorCode is "200". The setters read GlobalPrefs.storeID on
 * every call.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.Get4in1Response
import com.soldavex.mmt.model.StoreListResponse
import com.soldavex.mmt.model.SwitchStoreResponse
import com.soldavex.mmt.network.ApiService
import com.soldavex.mmt.network.StoreService
import com.soldavex.mmt.utils.GlobalPrefs

class StoreRepository {
    
    private val apiService = ApiService.getInstance()
    private val storeService = StoreService.getInstance()
    /**
     * Written only by reload4in1 and kept until a later successful reload replaces it; switchStore
     * does not touch it.
     */
    private var cached4In1: Get4in1Response? = null
    
    companion object {
        @Volatile
        private var INSTANCE: StoreRepository? = null
        
        fun getInstance(): StoreRepository {
            // The volatile read skips locking once set; the second check inside synchronized stops
            // two threads from each creating an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: StoreRepository().also { INSTANCE = it }
            }
        }
    }

    /**
     * Returns null when loading fails or errorCode is not "200", and each such call tries the
     * network again.
     */
    suspend fun get4in1Data(): Get4in1Response? {
        if (cached4In1 == null) {
            reload4in1()
        }
        return cached4In1
    }

    suspend fun reload4in1() {
        // Throws when no store ID is set, whereas the setters below send an empty string instead.
        val storeid = GlobalPrefs.storeID ?: throw Exception("店铺编号为空")
        // Result.onSuccess runs only on success, so a network failure leaves the previous cached
        // value in place.
        apiService.get4in1Data(storeid).onSuccess { 
            if (it.errorCode == "200") {
                cached4In1 = it
            }
        }
    }

    suspend fun setDeleteGoods(v:Int): Result<BaseResponse> = apiService.setDeleteGoods(GlobalPrefs.storeID ?: "",v)
    suspend fun setHideCost(v:Int): Result<BaseResponse> = apiService.setHideCost(GlobalPrefs.storeID ?: "", v)
    suspend fun setNoActionOffShelf(v:Int): Result<BaseResponse> = apiService.setNoActionOffShelf(GlobalPrefs.storeID ?: "", v)
    suspend fun setNoActionSoldOut(v:Int): Result<BaseResponse> = apiService.setNoActionSoldOut(GlobalPrefs.storeID ?: "", v)
    suspend fun setOnlyScanLib(v:Int): Result<BaseResponse> = apiService.setOnlyScanLib(GlobalPrefs.storeID ?: "", v)
    suspend fun setUpdateGoods(v:Int): Result<BaseResponse> = apiService.setUpdateGoods(GlobalPrefs.storeID ?: "", v)
    suspend fun setCode128(v:Int): Result<BaseResponse> = apiService.setCode128(GlobalPrefs.storeID ?: "", v)

    suspend fun getStoreList(): Result<StoreListResponse> = storeService.getStoreList()
    suspend fun switchStore(storeid: String): Result<SwitchStoreResponse> = storeService.switchStore(storeid)
}
