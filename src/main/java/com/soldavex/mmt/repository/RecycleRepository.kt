/*
 * Forwards recycle-bin queries and restores to RecycleService, each with GlobalPrefs.storeID as
 * the first argument. A null store id becomes an empty string and the request is still sent. A
 * companion singleton lazily creates one shared repository.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.RecycleGoodsResponse
import com.soldavex.mmt.network.RecycleService
import com.soldavex.mmt.utils.GlobalPrefs

class RecycleRepository {
    
    private val recycleService: RecycleService = RecycleService.getInstance()
    
    // 获取回收站商品列表
    suspend fun getRecycleGoods(
        querykey:String = "",
        pageindex:Int = 1,
        pagesize:Int = 8,
        userId:String = "",
        begin:String = "",
        end:String = ""
    ): Result<RecycleGoodsResponse> {
        // With no arguments this requests page 1 of 8 items, with empty query, user and date
        // filters.
        val storeId = GlobalPrefs.storeID ?: ""
        return recycleService.getRecycleGoods(storeId,querykey,pageindex,pagesize,userId,begin,end)
    }

    //按ID恢复商品
    suspend fun retoreGoodsByID(goodsid:String): Result<BaseResponse> {
        val storeId = GlobalPrefs.storeID ?: ""
        return recycleService.retoreGoodsByID(storeId,goodsid)
    }

    //批量恢复商品
    suspend fun restoreBatch(querykey:String = "",uid:String = "",begin:String = "",end:String = ""): Result<BaseResponse> {
        val storeId = GlobalPrefs.storeID ?: ""
        return recycleService.restoreBatch(storeId,querykey,uid,begin,end)
    }

    companion object {
        @Volatile
        private var INSTANCE: RecycleRepository? = null
        
        // 提供创建实例的工厂方法
        fun getInstance(): RecycleRepository {
            // The second check inside synchronized stops two threads that both saw null from each
            // creating an instance, and @Volatile makes the assignment visible to other threads.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RecycleRepository().also {
                    INSTANCE = it
                }
            }
        }
    }
}
