/*
 * Gives the app one entry point for goods and product calls to the backend, forwarding each call
 * to one of two network services. Every method reads GlobalPrefs.storeID at call time and sends it
 * as storeid, so a store switch affects the next call without rebuilding this object. List,
 * detail, product, last-batch and near/off-day queries go through apiService; export, edits, stock
 * entry and the remaining lookups go through goodsService. Most methods only rename or reshape
 * arguments and return the service's Result untouched, so failures reach the caller as a failed
 * Result. The only state held is the two service references taken when the instance is created.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.CalcNearAndOffDayResponse
import com.soldavex.mmt.model.ExportGoodsListResponse
import com.soldavex.mmt.model.GoodsDetailResponse
import com.soldavex.mmt.model.GoodsListResponse
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.model.HistoryStoreGoodsListResponse
import com.soldavex.mmt.model.LastBatchResponse
import com.soldavex.mmt.model.NcGetGoodsConfigResponse
import com.soldavex.mmt.model.NcQueryNamesResponse
import com.soldavex.mmt.model.PriceType
import com.soldavex.mmt.model.ProductDetailResponse
import com.soldavex.mmt.model.PromptResponse
import com.soldavex.mmt.model.SameBatchListResponse
import com.soldavex.mmt.network.ApiService
import com.soldavex.mmt.network.GoodsService
import com.soldavex.mmt.ui.components.ForwardRuleResult
import com.soldavex.mmt.utils.GlobalPrefs

class GoodsRepository {
    /**
     * Taken once when the repository is built and reused by the five query methods below; no
     * locking is added here for concurrent calls.
     */
    private val apiService = ApiService.getInstance()
    /**
     * Serves every export, write and lookup method below getLastBatchInfo.
     */
    private val goodsService = GoodsService.getInstance()

    companion object {
        // Volatile makes a freshly assigned INSTANCE visible to other threads before they take the
        // lock.
        @Volatile
        private var INSTANCE: GoodsRepository? = null
        fun getInstance(): GoodsRepository {
            // Double-checked locking: the unlocked read handles the common case, and the second
            // check inside synchronized stops two threads that both saw null from building two
            // repositories.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: GoodsRepository().also { INSTANCE = it }
            }
        }
    }

    /**
     * Paged, filtered goods listing for the current store. With no arguments it asks for page 1
     * with 8 rows, blank text filters and 0 for sortkey and sortway. A null store ID is sent as an
     * empty string, as in every method here.
     */
    suspend fun getGoodsList(
        pageindex: Int = 1,
        pagesize: Int = 8,
        goodsname: String = "",
        day: String = "",
        batchNo: String = "",
        location: String = "",
        uid: String = "",
        typename: String = "",
        supplier: String = "",
        queryPeriodBegin: String = "",
        queryPeriodEnd: String = "",
        sortkey: Int = 0,
        sortway: Int = 0
    ): Result<GoodsListResponse> {
        return apiService.getGoodsList(
            pageindex = pageindex,
            pagesize = pagesize,
            storeid = GlobalPrefs.storeID ?: "",
            goodsname = goodsname,
            day = day,
            batchNo = batchNo,
            location = location,
            uid = uid,
            typename = typename,
            supplier = supplier,
            queryPeriodBegin = queryPeriodBegin,
            queryPeriodEnd = queryPeriodEnd,
            sortkey = sortkey,
            sortway = sortway
        )
    }

    /**
     * Looks up one stock record by its id, where getProductDetail looks up by barcode.
     */
    suspend fun getGoodsDetail(goodsId: String): Result<GoodsDetailResponse> {
        return apiService.getGoodsDetail(
            storeid = GlobalPrefs.storeID ?: "",
            id = goodsId
        )
    }

    suspend fun getProductDetail(goodsbarcode: String): Result<ProductDetailResponse> {
        return apiService.getProductDetail(
            storeid = GlobalPrefs.storeID ?: "",
            goodsbarcode = goodsbarcode
        )
    }

    suspend fun getLastBatchInfo(goodsbarcode: String): Result<LastBatchResponse> {
        return apiService.getLastBatchInfo(
            storeid = GlobalPrefs.storeID ?: "",
            goodsbarcode = goodsbarcode
        )
    }

    /**
     * Passes the product code, expiry date and period through unchanged; the calculation itself is
     * done by the service, not here.
     */
    suspend fun calcNearAndOffDayV2(
        code: String,
        expiredate: String,
        period: Int
    ): Result<CalcNearAndOffDayResponse> {
        return apiService.calcNearAndOffDayV2(
            storeid = GlobalPrefs.storeID ?: "",
            code = code,
            expiredate = expiredate,
            period = period
        )
    }

    /**
     * Same filters as getGoodsList but without paging, so the whole filtered set is requested. The
     * argument names change on the way: date becomes d, batchNo becomes bn, and the two period
     * bounds become query_period_begin and query_period_end.
     */
    suspend fun exportGoodsList(
        goodsname: String = "",
        date: String = "",
        batchNo: String = "",
        location: String = "",
        uid: String = "",
        typename: String = "",
        supplier: String = "",
        queryPeriodBegin: String = "",
        queryPeriodEnd: String = "",
        sortkey: Int = 0,
        sortway: Int = 0
    ): Result<ExportGoodsListResponse> {
        return goodsService.exportGoodsList(
            storeid = GlobalPrefs.storeID ?: "",
            goodsname = goodsname,
            d = date,
            bn = batchNo,
            location = location,
            uid = uid,
            typename = typename,
            supplier = supplier,
            query_period_begin = queryPeriodBegin,
            query_period_end = queryPeriodEnd,
            sortkey = sortkey,
            sortway = sortway
        )
    }

    /**
     * Changes the status of a single goods record; operateGoodsBatch does the same for many ids in
     * one call.
     */
    suspend fun operateGoods(goodsid: String, type: GoodsStatusType): Result<BaseResponse> {
        return goodsService.operateV2(
            storeid = GlobalPrefs.storeID ?: "",
            goodsid = goodsid,
            typename = type
        )
    }

    suspend fun operateGoodsBatch(
        goodsIdList: List<String>,
        typename: GoodsStatusType
    ): Result<BaseResponse> {
        // Ids are joined with commas and no spaces, e.g. ["12", "15"] becomes "12,15". An empty
        // list gives an empty string and is still sent.
        return goodsService.operateBatch(
            storeid = GlobalPrefs.storeID ?: "",
            goodsidlist = goodsIdList.joinToString(","),
            typename = typename
        )
    }

    suspend fun batchResetLocation(
        goodsIdList: List<String>,
        location: String
    ): Result<BaseResponse> {
        // Uses the same comma-joined id format as operateGoodsBatch, with one location applied to
        // every listed id.
        return goodsService.batchResetLocation(
            storeid = GlobalPrefs.storeID ?: "",
            goodsidlist = goodsIdList.joinToString(","),
            location = location
        )
    }

    suspend fun batchResetSupplier(
        goodsIdList: List<String>,
        supplier: String
    ): Result<BaseResponse> {
        return goodsService.batchResetSupplier(
            storeid = GlobalPrefs.storeID ?: "",
            goodsidlist = goodsIdList.joinToString(","),
            supplier = supplier
        )
    }

    /**
     * The goods id is sent as itemid; which price value changes is chosen by the PriceType.
     */
    suspend fun resetPrice(
        goodsId: String,
        type: PriceType,
        value: String
    ): Result<BaseResponse> {
        return goodsService.resetPrice(
            storeid = GlobalPrefs.storeID ?: "",
            itemid = goodsId,
            type = type,
            value = value
        )
    }

    suspend fun resetSupplier(goodsId: String, supplier: String): Result<BaseResponse> {
        return goodsService.resetSupplier(
            storeid = GlobalPrefs.storeID ?: "",
            itemid = goodsId,
            supplier = supplier
        )
    }

    /**
     * Forwards to the service's reposition call under the name resetLocation used in this class.
     */
    suspend fun resetLocation(goodsId: String, location: String): Result<BaseResponse> {
        return goodsService.reposition(
            storeid = GlobalPrefs.storeID ?: "",
            itemid = goodsId,
            location = location
        )
    }

    suspend fun resetNote(goodsId: String, note: String): Result<BaseResponse> {
        return goodsService.resetNote(
            storeid = GlobalPrefs.storeID ?: "",
            itemid = goodsId,
            note = note
        )
    }

    /**
     * Records one stock entry for a barcoded product. Every field is required and is passed
     * through by name with no checks or conversions, so any defaults must be filled in by the
     * caller.
     */
    suspend fun entry(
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
        return goodsService.entry(
            storeid = GlobalPrefs.storeID ?: "",
            goodsbarcode = goodsbarcode,
            batchcode = batchcode,
            goodsname = goodsname,
            expireday = expireday,
            goodssize = goodssize,
            brand = brand,
            manufacturename = manufacturename,
            expiredate = expiredate,
            manudate = manudate,
            openid = openid,
            goodstype = goodstype,
            stocknum = stocknum,
            priceIn = priceIn,
            priceOut = priceOut,
            location = location,
            supplier = supplier,
            lingqidate = lingqidate,
            xiajiadate = xiajiadate,
            resourceid = resourceid,
            note = note
        )
    }

    /**
     * pValue and pUnit are sent as p_v and p_u next to the period, unchanged.
     */
    suspend fun updateProductPeriodV2(
        code: String,
        period: Int,
        pValue: Int,
        pUnit: String
    ): Result<BaseResponse> {
        return goodsService.updateProductPeriodV2(
            storeid = GlobalPrefs.storeID ?: "",
            code = code,
            period = period,
            p_v = pValue,
            p_u = pUnit
        )
    }

    suspend fun setNearDayRule(
        productcode: String,
        value: ForwardRuleResult
    ): Result<BaseResponse> {
        // The rule is flattened to a string: Days(7) becomes "7", and Percent sends its fraction's
        // toString, e.g. 0.25 becomes "0.25". Because this when has no else branch, it compiles
        // only while ForwardRuleResult has exactly these cases, so adding one means updating this
        // method and setOffDayRule.
        val finalvalue = when (value) {
            is ForwardRuleResult.Days -> value.days.toString()
            is ForwardRuleResult.Percent -> value.fraction.toString()
        }
        return goodsService.reTurnToNearDay(
            storeid = GlobalPrefs.storeID ?: "",
            productcode = productcode,
            value = finalvalue
        )
    }

    suspend fun setOffDayRule(
        productcode: String,
        value: ForwardRuleResult
    ): Result<BaseResponse> {
        // Same mapping as setNearDayRule; keep the two in step when the rule type changes.
        val finalvalue = when (value) {
            is ForwardRuleResult.Days -> value.days.toString()
            is ForwardRuleResult.Percent -> value.fraction.toString()
        }
        return goodsService.reOffShelfDay(
            storeid = GlobalPrefs.storeID ?: "",
            productcode = productcode,
            value = finalvalue
        )
    }

    /**
     * Sends descriptive product data for a barcode; unlike entry, it carries no batch, stock,
     * price or date fields.
     */
    suspend fun fillInfo(
        goodsbarcode: String,
        goodsname: String,
        expireday: Int,
        goodssize: String,
        brand: String,
        manufactoryname: String,
        goodstype: String
    ): Result<BaseResponse> {
        return goodsService.fillInfo(
            storeid = GlobalPrefs.storeID ?: "",
            goodsbarcode = goodsbarcode,
            goodsname = goodsname,
            expireday = expireday,
            goodssize = goodssize,
            brand = brand,
            manufactoryname = manufactoryname,
            goodstype = goodstype
        )
    }

    suspend fun reGoodsName(goodsbarcode: String, goodsname: String): Result<BaseResponse> {
        return goodsService.reGoodsName(
            storeid = GlobalPrefs.storeID ?: "",
            goodsbarcode = goodsbarcode,
            goodsname = goodsname
        )
    }

    /**
     * Keyed by productcode, while reGoodsName is keyed by goodsbarcode.
     */
    suspend fun reBrand(productcode: String, brand: String): Result<BaseResponse> {
        return goodsService.reBrand(
            storeid = GlobalPrefs.storeID ?: "",
            productcode = productcode,
            brand = brand
        )
    }

    suspend fun getSameBatchList(goodsbarcode: String): Result<SameBatchListResponse> {
        return goodsService.getSameBatchList(
            storeid = GlobalPrefs.storeID ?: "",
            goodsbarcode = goodsbarcode
        )
    }

    /**
     * Both name lookups send the raw keyword with the store ID and do nothing else locally.
     */
    suspend fun queryNcNames(keyword: String): Result<NcQueryNamesResponse> {
        return goodsService.ncQueryNames(
            storeid = GlobalPrefs.storeID ?: "",
            keyword = keyword
        )
    }

    suspend fun getNcGoodsConfig(keyword: String): Result<NcGetGoodsConfigResponse> {
        return goodsService.ncGetGoodsConfig(
            storeid = GlobalPrefs.storeID ?: "",
            keyword = keyword
        )
    }

    /**
     * Stock entry for goods without a barcode. It returns PromptResponse instead of BaseResponse,
     * and priceIn and priceOut are renamed to price_in and price_out.
     */
    suspend fun entryNoCode(
        batchcode: String,
        goodsname: String,
        expiredate: String,
        stocknum: Int,
        priceIn: String,
        priceOut: String,
        location: String,
        supplier: String,
        manudate: String,
        expireday: Int,
        resourceid: Int,
        note: String
    ): Result<PromptResponse> {
        return goodsService.entryNoCode(
            storeid = GlobalPrefs.storeID ?: "",
            batchcode = batchcode,
            goodsname = goodsname,
            expiredate = expiredate,
            stocknum = stocknum,
            price_in = priceIn,
            price_out = priceOut,
            location = location,
            supplier = supplier,
            manudate = manudate,
            expireday = expireday,
            resourceid = resourceid,
            note = note,
        )
    }

    suspend fun getHistoryStoreGoodsList(goodsbarcode: String): Result<HistoryStoreGoodsListResponse> {
        return goodsService.getHistoryStoreGoodsList(
            storeid = GlobalPrefs.storeID ?: "",
            goodsbarcode = goodsbarcode
        )
    }

    /**
     * range defaults to "mine" and is sent as given, so callers that need another scope must pass
     * it explicitly.
     */
    suspend fun clearExpired(
        typename: GoodsStatusType,
        range: String = "mine"
    ): Result<BaseResponse> {
        return goodsService.clearExpired(
            storeid = GlobalPrefs.storeID ?: "",
            typename = typename,
            range = range
        )
    }

}
