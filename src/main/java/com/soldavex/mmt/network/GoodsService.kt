package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.ExportGoodsListResponse
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.model.HistoryStoreGoodsListResponse
import com.soldavex.mmt.model.NcGetGoodsConfigResponse
import com.soldavex.mmt.model.NcQueryNamesResponse
import com.soldavex.mmt.model.PriceType
import com.soldavex.mmt.model.PromptResponse
import com.soldavex.mmt.model.SameBatchListResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 商品API服务
 * 商品管理、商品清理、入库、效期设置
 */
class GoodsService {

    /**
     * getInstance hands out one shared service, so callers reuse a single client and its
     * connections. The constructor is still public, so GoodsService() outside this method creates
     * a separate client.
     */
    companion object {
        /**
         * Volatile makes an instance written by one thread visible to others, so the unlocked read
         * on the fast path never sees a partly built object.
         */
        @Volatile private var INSTANCE: GoodsService? = null
        /**
         * The fast path reads INSTANCE without locking. The lock is only taken while the field is
         * still null.
         */
        fun getInstance(): GoodsService = INSTANCE ?: synchronized(this) {
            // This second check inside the lock stops two threads that both passed the first null
            // check from each building a GoodsService. Each one would otherwise carry its own
            // OkHttpClient and connection pool.
            INSTANCE ?: GoodsService().also { INSTANCE = it }
        }
    }

    /**
     * KotlinJsonAdapterFactory lets Moshi build Kotlin classes through their constructors by
     * reflection, so constructor default values and non-null parameters are honoured. It is
     * internal so the IO helpers parse with this same instance.
     */
    internal val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // NONE keeps headers and request and response bodies out of the device log.
        level = HttpLoggingInterceptor.Level.NONE
    }

    /**
     * Interceptors run in the order they are added. The logging interceptor therefore sees the
     * request after AuthInterceptor has changed it. Each timeout applies to its own phase, not to the whole call. A read only fails after
     * 30 s with no data, so a long response that keeps trickling in can take more than 30 s in
     * total.
     */
    internal val client = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor())
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * 导出商品列表
     * @param storeid 门店ID
     */
    suspend fun exportGoodsList(
        storeid: String,
        goodsname: String = "",          // 商品名称 (可选)
        d: String = "",
        bn: String = "",
        location: String = "",           // 货位
        uid: String = "",                // 用户ID
        typename: String = "",
        supplier: String = "",           // 供应商
        query_period_begin: String = "", // 查询开始时间
        query_period_end: String = "",   // 查询结束时间
        sortkey: Int = 0,                // 排序字段
        sortway: Int = 0                 // 排序方式
    ): Result<ExportGoodsListResponse> = withContext(Dispatchers.IO) { exportGoodsListIo(storeid, goodsname, d, bn, location, uid, typename, supplier, query_period_begin, query_period_end, sortkey, sortway, this@GoodsService) }

    /**
     * 商品状态操作 (V2)
     * @param storeid    门店ID
     * @param goodsid    商品ID
     * @param typename   操作类型
     */
    suspend fun operateV2(
        storeid: String,
        goodsid: String,
        typename: GoodsStatusType
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { operateV2Io(storeid, goodsid, typename, this@GoodsService) }

    /**
     * 批量操作商品状态
     * @param storeid      门店ID
     * @param goodsidlist  商品ID列表
     * @param typename     操作类型
     */
    suspend fun operateBatch(
        storeid: String,
        goodsidlist: String,
        typename: GoodsStatusType
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { operateBatchIo(storeid, goodsidlist, typename, this@GoodsService) }

    /**
     * 批量重置货位
     * @param storeid      门店ID
     * @param goodsidlist  商品ID列表
     * @param location     新货位
     */
    suspend fun batchResetLocation(
        storeid: String,
        goodsidlist: String,
        location: String                // 新货位
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { batchResetLocationIo(storeid, goodsidlist, location, this@GoodsService) }

    /**
     * 批量重置供应商
     * @param storeid      门店ID
     * @param goodsidlist  商品ID列表
     * @param supplier     新供应商
     */
    suspend fun batchResetSupplier(
        storeid: String,
        goodsidlist: String,
        supplier: String                // 新供应商
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { batchResetSupplierIo(storeid, goodsidlist, supplier, this@GoodsService) }

    /**
     * 重置单个商品价格
     * @param storeid    门店ID
     * @param itemid     商品ID
     * @param type       价格类型
     * @param value      新价格
     */
    suspend fun resetPrice(
        storeid: String,
        itemid: String,
        type: PriceType,
        value: String                   // 新价格
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { resetPriceIo(storeid, itemid, type, value, this@GoodsService) }

    /**
     * 重置单个商品供应商
     * @param storeid    门店ID
     * @param itemid     商品ID
     * @param supplier   新供应商
     */
    suspend fun resetSupplier(
        storeid: String,
        itemid: String,
        supplier: String                // 新供应商
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { resetSupplierIo(storeid, itemid, supplier, this@GoodsService) }

    /**
     * 重置单个商品货位
     * @param storeid    门店ID
     * @param itemid     商品ID
     * @param location   新货位
     */
    suspend fun reposition(
        storeid: String,
        itemid: String,
        location: String                // 新货位
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { repositionIo(storeid, itemid, location, this@GoodsService) }

    /**
     * 重置商品备注
     * @param storeid    门店ID
     * @param itemid     商品ID
     * @param note       新备注
     */
    suspend fun resetNote(
        storeid: String,
        itemid: String,
        note: String                    // 新备注
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { resetNoteIo(storeid, itemid, note, this@GoodsService) }

    /**
     * 商品入库
     */
    suspend fun entry(
        storeid: String,                // 门店ID
        goodsbarcode: String,           // 商品条码
        batchcode: String,              // 批次码
        goodsname: String,              // 商品名称
        expireday: Int,                 // 保质期天数
        goodssize: String,              // 规格
        brand: String,                  // 品牌
        manufacturename: String,        // 生产厂家
        expiredate: String,             // 到期日期
        manudate: String,               // 生产日期
        openid: String,                 // 用户ID
        goodstype: String,              // 商品类型
        stocknum: Int,                  // 库存数量
        priceIn: String,                // 入库价格
        priceOut: String,               // 出库价格
        location: String,               // 货位
        supplier: String,               // 供应商
        lingqidate: String,             // 临期日期
        xiajiadate: String,             // 下架日期
        resourceid: Int,
        note: String                    // 备注
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { entryIo(storeid, goodsbarcode, batchcode, goodsname, expireday, goodssize, brand, manufacturename, expiredate, manudate, openid, goodstype, stocknum, priceIn, priceOut, location, supplier, lingqidate, xiajiadate, resourceid, note, this@GoodsService) }

    /**
     * 商品设置/取消效期
     * @param storeid  门店ID
     * @param code     商品编码
     * @param period   效期
     */
    suspend fun updateProductPeriodV2(
        storeid: String,
        code: String,
        period: Int,                    // 效期
        p_v: Int,
        p_u: String
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { updateProductPeriodV2Io(storeid, code, period, p_v, p_u, this@GoodsService) }

    /**
     * 商品提醒日期
     * @param storeid       门店ID
     * @param productcode   商品编码
     * @param value         提醒日期
     */
    suspend fun reTurnToNearDay(
        storeid: String,
        productcode: String,
        value: String
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { reTurnToNearDayIo(storeid, productcode, value, this@GoodsService) }

    /**
     * 商品下架日期
     * @param storeid       门店ID
     * @param productcode   商品编码
     * @param value         下架日期
     */
    suspend fun reOffShelfDay(
        storeid: String,
        productcode: String,
        value: String
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { reOffShelfDayIo(storeid, productcode, value, this@GoodsService) }

    /**
     * 补全商品信息
     * @param storeid         门店ID
     * @param goodsbarcode    商品条码
     * @param goodsname       商品名称
     * @param manufactoryname 生产厂家
     * @param goodstype       商品类型
     */
    suspend fun fillInfo(
        storeid: String,
        goodsbarcode: String,
        goodsname: String,
        expireday: Int,
        goodssize: String,              // 规格
        brand: String,                  // 品牌
        manufactoryname: String,        // 生产厂家
        goodstype: String               // 商品类型
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { fillInfoIo(storeid, goodsbarcode, goodsname, expireday, goodssize, brand, manufactoryname, goodstype, this@GoodsService) }

    /**
     * 商品名称纠错
     * @param storeid      门店ID
     * @param goodsbarcode 商品条码
     * @param goodsname    商品名称
     */
    suspend fun reGoodsName(
        storeid: String,
        goodsbarcode: String,
        goodsname: String
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { reGoodsNameIo(storeid, goodsbarcode, goodsname, this@GoodsService) }

    /**
     * 商品品牌纠错
     * @param storeid     门店ID
     * @param productcode 商品编码
     * @param brand       品牌
     */
    suspend fun reBrand(
        storeid: String,
        productcode: String,
        brand: String
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { reBrandIo(storeid, productcode, brand, this@GoodsService) }

    /**
     * 查询商品同批次
     * @param storeid      门店ID
     * @param goodsbarcode 商品条码
     */
    suspend fun getSameBatchList(
        storeid: String,
        goodsbarcode: String
    ): Result<SameBatchListResponse> = withContext(Dispatchers.IO) { getSameBatchListIo(storeid, goodsbarcode, this@GoodsService) }

    /**
     * 联想词查询商品名称
     * @param storeid   门店ID
     * @param keyword   关键词
     */
    suspend fun ncQueryNames(
        storeid: String,
        keyword: String
    ): Result<NcQueryNamesResponse> = withContext(Dispatchers.IO) { ncQueryNamesIo(storeid, keyword, this@GoodsService) }

    /**
     * 拉取联想词内容
     * @param storeid   门店ID
     * @param keyword   关键词
     */
    suspend fun ncGetGoodsConfig(
        storeid: String,
        keyword: String
    ): Result<NcGetGoodsConfigResponse> = withContext(Dispatchers.IO) { ncGetGoodsConfigIo(storeid, keyword, this@GoodsService) }

    /**
     * 空码录入
     */
    suspend fun entryNoCode(
        storeid: String,                // 门店ID
        batchcode: String,              // 批次码
        goodsname: String,              // 商品名称
        expiredate: String,             // 到期日期
        stocknum: Int,                  // 库存数量
        price_in: String,               // 入库价格
        price_out: String,              // 出库价格
        location: String,               // 货位
        supplier: String,               // 供应商
        manudate: String,               // 生产日期
        expireday: Int,                 // 保质期天数
        resourceid: Int,
        note: String                    // 备注
    ): Result<PromptResponse> = withContext(Dispatchers.IO) { entryNoCodeIo(storeid, batchcode, goodsname, expiredate, stocknum, price_in, price_out, location, supplier, manudate, expireday, resourceid, note, this@GoodsService) }

    /**
     * 查询历史门店所存商品填写建议
     * @param storeid      门店ID
     * @param goodsbarcode 商品条码
     */
    suspend fun getHistoryStoreGoodsList(
        storeid: String,
        goodsbarcode: String
    ): Result<HistoryStoreGoodsListResponse> {
        // The barcode is passed before the store id here, the reverse of this method's own
        // parameter order. The helper's parameter order must be checked before either side is
        // changed, since both are Strings and a swap would still compile.
        return withContext(Dispatchers.IO) { getHistoryStoreGoodsListIo(goodsbarcode, storeid, this@GoodsService) }
    }

    /**
     * 一键清理过期商品
     * @param storeid   门店ID
     * @param typename  清理类型
     * @param range     清理范围, 默认只清理当前用户的商品
     */
    suspend fun clearExpired(
        storeid: String,
        typename: GoodsStatusType,
        range: String = "mine"
    ): Result<BaseResponse> = withContext(Dispatchers.IO) { clearExpiredIo(storeid, typename, range, this@GoodsService) }
}
