/*
 * Wraps each store-configuration request of StoreConfigServer behind one shared repository, so
 * callers never pass a store ID themselves. Most methods read the current storeID from GlobalPrefs
 * at call time and forward it, with their own arguments unchanged, to the matching server method,
 * returning that Result as is. The two period-template lookups send no store ID. Apart from the
 * singleton and the cached server reference the methods share no state, so they can be called in
 * any order.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.LocationListResponse
import com.soldavex.mmt.model.PeriodConfigListResponse
import com.soldavex.mmt.model.PeriodConfigResponse
import com.soldavex.mmt.model.PeriodTemplateDetailsResponse
import com.soldavex.mmt.model.PeriodTemplateListResponse
import com.soldavex.mmt.model.ShelveListResponse
import com.soldavex.mmt.model.SupplierListResponse
import com.soldavex.mmt.network.StoreConfigServer
import com.soldavex.mmt.utils.GlobalPrefs

/**
 * <pre>
 *     desc   : 门店配置仓库
 * </pre>
 */
class StoreConfigRepository {

    companion object {

        /**
         * Volatile makes a write of INSTANCE by one thread visible to others, which the unlocked
         * first read in getInstance relies on.
         */
        @Volatile
        private var INSTANCE: StoreConfigRepository? = null

        fun getInstance(): StoreConfigRepository {
            // The fast path returns the cached instance without locking; only when it is null does
            // a thread lock the companion object and check again, so two threads racing on the
            // first call still end up with a single repository.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: StoreConfigRepository().also { INSTANCE = it }
            }
        }
    }

    /**
     * Fetched once per repository, and since the repository is a singleton, every call goes
     * through this one server reference.
     */
    private val storeConfigServer = StoreConfigServer.getInstance()

    /** 获取库位列表 */
    suspend fun getLocationList(): Result<LocationListResponse> {
        // The store ID is read on every call, not cached, so a change in GlobalPrefs takes effect
        // on the next request; with no saved store the empty string is sent rather than failing
        // here.
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.getLocationList(storeID)
    }

    /** 获取货架列表 */
    suspend fun getShelveList(): Result<ShelveListResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.getShelveList(storeID)
    }

    /** 删除一项 */
    suspend fun delete(id: Int): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.delete(storeID, id)
    }

    /** 编辑一项 */
    suspend fun update(id: Int, name: String): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.update(storeID, id, name)
    }

    /** 添加库位 */
    suspend fun addLocation(name: String): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.addLocation(storeID, name)
    }

    /** 批量添加库位 */
    suspend fun addBatchLocation(name: String): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.addBatchLocation(storeID, name)
    }

    /** 获取供应商列表 */
    suspend fun getSupplierList(): Result<SupplierListResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.getSupplierList(storeID)
    }

    /** 添加供应商 */
    suspend fun addSupplier(name: String): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.addSupplier(storeID, name)
    }

    /** 批量添加供应商 */
    suspend fun addBatchSupplier(name: String): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.addBatchSupplier(storeID, name)
    }

    /** 获取时段配置列表 */
    suspend fun getPeriodConfigList(): Result<PeriodConfigListResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.getPeriodConfigList(storeID)
    }

    /** 添加时段配置 */
    suspend fun addPeriodConfig(
        begin: Int,
        end: Int,
        lingqi: Double,
        xiajia: Double,
    ): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        // Arguments go positionally in parameter order; begin and end are both Int and the last
        // two are both Double, so a swap would still compile.
        return storeConfigServer.addPeriodConfig(storeID, begin, end, lingqi, xiajia)
    }

    /** 编辑时段配置 */
    suspend fun editPeriodConfig(
        id: String,
        begin: Int,
        end: Int,
        lingqi: Double,
        xiajia: Double,
    ): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        // The same positional rule holds here, with id placed right after the store ID.
        return storeConfigServer.editPeriodConfig(
            storeID,
            id,
            begin,
            end,
            lingqi,
            xiajia,
        )
    }

    /** 获取单个时段配置 */
    suspend fun getPeriodConfig(id: String): Result<PeriodConfigResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.getPeriodConfig(storeID, id)
    }

    /** 删除时段配置 */
    suspend fun deletePeriodConfig(id: String): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.deletePeriodConfig(storeID, id)
    }

    /** 矫正临期和下架时间 */
    suspend fun recalcNearAndOffDay(): Result<BaseResponse> {
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.recalcNearAndOffDay(storeID)
    }


    /** 获取时段模板详情 */
    suspend fun getPeriodTemplateDetails(eicode: String): Result<PeriodTemplateDetailsResponse> {
        // Unlike the other calls, template lookups are not scoped to a store, so no store ID is
        // read.
        return storeConfigServer.getPeriodTemplateDetails(eicode)
    }

    /** 获取时段模板列表 */
    suspend fun getPeriodTemplateList(keyword: String = ""): Result<PeriodTemplateListResponse> {
        // The default empty keyword lets callers ask for the list without passing one; the string
        // is forwarded unchanged.
        return storeConfigServer.getPeriodTemplateList(keyword)
    }

    /** 应用时段模板 */
    suspend fun usePeriodTemplate(eicode: String): Result<BaseResponse> {
        // Applying a template is scoped to a store, so the eicode from the store-independent
        // lookups is sent together with the current store ID.
        val storeID = GlobalPrefs.storeID ?: ""
        return storeConfigServer.usePeriodTemplate(storeID, eicode)
    }

}
