/*
 * Supplies the form posts behind GoodsService, one function per endpoint, each taking the service
 * as its last argument and returning the parsed reply as a Result. Most are plain functions whose
 * call blocks inside postForm, so they must run off the main thread. The five marked suspend only
 * forward to the aliased extension functions and build no form themselves. Enum arguments are sent
 * through their value property and every other value through toString, with nulls left out.
 */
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
import com.soldavex.mmt.network.batchResetLocation as batchResetLocationForm
import com.soldavex.mmt.network.batchResetSupplier as batchResetSupplierForm
import com.soldavex.mmt.network.clearExpired as clearExpiredForm
import com.soldavex.mmt.network.entry as entryForm
import com.soldavex.mmt.network.entryNoCode as entryNoCodeForm

/**
 * The requests behind GoodsService's members: each posts its arguments under the server's form
 * names through the service's client. Where an extension function in GoodsService*.kt already
 * builds a request (entry, entryNoCode, batchResetLocation, batchResetSupplier, clearExpired), the
 * helper hands on to it; the members of the same name would otherwise shadow it.
 */
private fun <T> GoodsService.post(path: String, type: Class<T>, vararg fields: Pair<String, Any?>): Result<T> =
    client.postForm(moshi, path, type, *fields)

/**
 * Takes the same filters as getGoodsListRequest but without paging, and posts them under different
 * names (d, bn, query_period_begin, query_period_end), so the two field lists cannot be shared.
 * Blank filters are still sent as empty fields.
 */
internal fun exportGoodsListIo(
    storeid: String, goodsname: String, d: String, bn: String, location: String, uid: String, typename: String,
    supplier: String, query_period_begin: String, query_period_end: String, sortkey: Int, sortway: Int, service: GoodsService
) = service.post(ApiConfig.EXPORT_GOODS_LIST_TO_EXCEL, ExportGoodsListResponse::class.java,
    "storeid" to storeid, "goodsname" to goodsname, "d" to d, "bn" to bn, "location" to location, "uid" to uid,
    "typename" to typename, "supplier" to supplier, "query_period_begin" to query_period_begin,
    "query_period_end" to query_period_end, "sortkey" to sortkey, "sortway" to sortway)

/**
 * Posts typename.value, not the enum itself. operateBatchIo below does the same for several goods,
 * whose ids arrive as the single string goodsidlist and are sent unchanged.
 */
internal fun operateV2Io(storeid: String, goodsid: String, typename: GoodsStatusType, service: GoodsService) =
    service.post(ApiConfig.USER_OPERATE_V2_PATH, BaseResponse::class.java,
        "storeid" to storeid, "goodsid" to goodsid, "typename" to typename.value)

internal fun operateBatchIo(storeid: String, goodsidlist: String, typename: GoodsStatusType, service: GoodsService) =
    service.post(ApiConfig.USER_OPERATE_BATCH_PATH, BaseResponse::class.java,
        "storeid" to storeid, "goodsidlist" to goodsidlist, "typename" to typename.value)

/**
 * Forwards the arguments unchanged and in the same order to the aliased extension, and is suspend
 * only because that call is.
 */
internal suspend fun batchResetLocationIo(storeid: String, goodsidlist: String, location: String, service: GoodsService) =
    service.batchResetLocationForm(storeid, goodsidlist, location)

internal suspend fun batchResetSupplierIo(storeid: String, goodsidlist: String, supplier: String, service: GoodsService) =
    service.batchResetSupplierForm(storeid, goodsidlist, supplier)

/**
 * The price kind goes out as type.value beside the new value. That value stays a String and is
 * sent exactly as given, so any number formatting is the caller's job.
 */
internal fun resetPriceIo(storeid: String, itemid: String, type: PriceType, value: String, service: GoodsService) =
    service.post(ApiConfig.GOODS_RESET_PRICE, BaseResponse::class.java,
        "storeid" to storeid, "itemid" to itemid, "type" to type.value, "value" to value)

internal fun resetSupplierIo(storeid: String, itemid: String, supplier: String, service: GoodsService) =
    service.post(ApiConfig.GOODS_RESET_SUPPLIER, BaseResponse::class.java,
        "storeid" to storeid, "itemid" to itemid, "supplier" to supplier)

/**
 * repositionIo, resetSupplierIo and resetNoteIo each change one field of a single record chosen by
 * itemid, unlike the batch forms above that take goodsidlist.
 */
internal fun repositionIo(storeid: String, itemid: String, location: String, service: GoodsService) =
    service.post(ApiConfig.GOODS_RESET_LOCATION, BaseResponse::class.java,
        "storeid" to storeid, "itemid" to itemid, "location" to location)

internal fun resetNoteIo(storeid: String, itemid: String, note: String, service: GoodsService) =
    service.post(ApiConfig.GOODS_RESET_NOTE, BaseResponse::class.java,
        "storeid" to storeid, "itemid" to itemid, "note" to note)

/**
 * Passes all twenty-one values positionally to entryForm. Many adjacent parameters are Strings, so
 * reordering a parameter on either side would swap fields silently without a compile error.
 */
internal suspend fun entryIo(
    storeid: String, goodsbarcode: String, batchcode: String, goodsname: String, expireday: Int, goodssize: String,
    brand: String, manufacturename: String, expiredate: String, manudate: String, openid: String, goodstype: String,
    stocknum: Int, priceIn: String, priceOut: String, location: String, supplier: String, lingqidate: String,
    xiajiadate: String, resourceid: Int, note: String, service: GoodsService
) = service.entryForm(storeid, goodsbarcode, batchcode, goodsname, expireday, goodssize, brand, manufacturename,
    expiredate, manudate, openid, goodstype, stocknum, priceIn, priceOut, location, supplier, lingqidate, xiajiadate, resourceid, note)

/**
 * p_v and p_u are posted under those same names, and period and p_v go out as decimal text.
 */
internal fun updateProductPeriodV2Io(storeid: String, code: String, period: Int, p_v: Int, p_u: String, service: GoodsService) =
    service.post(ApiConfig.UPDATE_PRODUCT_PERIOD_V2_PATH, BaseResponse::class.java,
        "storeid" to storeid, "code" to code, "period" to period, "p_v" to p_v, "p_u" to p_u)

/**
 * reTurnToNearDayIo and reOffShelfDayIo key the product by productcode, not goodsbarcode, and send
 * value as an unchanged String.
 */
internal fun reTurnToNearDayIo(storeid: String, productcode: String, value: String, service: GoodsService) =
    service.post(ApiConfig.RETURN_TO_NEAR_DAY_PATH, BaseResponse::class.java,
        "storeid" to storeid, "productcode" to productcode, "value" to value)

internal fun reOffShelfDayIo(storeid: String, productcode: String, value: String, service: GoodsService) =
    service.post(ApiConfig.RE_OFF_SHELF_DAY_PATH, BaseResponse::class.java,
        "storeid" to storeid, "productcode" to productcode, "value" to value)

/**
 * The form key here is manufactoryname, while the matching argument of entryIo is named
 * manufacturename. expireday goes out as decimal text.
 */
internal fun fillInfoIo(
    storeid: String, goodsbarcode: String, goodsname: String, expireday: Int, goodssize: String, brand: String,
    manufactoryname: String, goodstype: String, service: GoodsService
) = service.post(ApiConfig.FILL_INFO_PATH, BaseResponse::class.java,
    "storeid" to storeid, "goodsbarcode" to goodsbarcode, "goodsname" to goodsname, "expireday" to expireday,
    "goodssize" to goodssize, "brand" to brand, "manufactoryname" to manufactoryname, "goodstype" to goodstype)

internal fun reGoodsNameIo(storeid: String, goodsbarcode: String, goodsname: String, service: GoodsService) =
    service.post(ApiConfig.RE_GOODS_NAME_PATH, BaseResponse::class.java,
        "storeid" to storeid, "goodsbarcode" to goodsbarcode, "goodsname" to goodsname)

internal fun reBrandIo(storeid: String, productcode: String, brand: String, service: GoodsService) =
    service.post(ApiConfig.RE_BRAND_PATH, BaseResponse::class.java,
        "storeid" to storeid, "productcode" to productcode, "brand" to brand)

/**
 * getSameBatchListIo and getHistoryStoreGoodsListIo both look up by storeid and goodsbarcode but
 * parse into different reply types.
 */
internal fun getSameBatchListIo(storeid: String, goodsbarcode: String, service: GoodsService) =
    service.post(ApiConfig.SAME_BATCH_LIST_PATH, SameBatchListResponse::class.java,
        "storeid" to storeid, "goodsbarcode" to goodsbarcode)

internal fun ncQueryNamesIo(storeid: String, keyword: String, service: GoodsService) =
    service.post(ApiConfig.NC_QUERY_NAMES_PATH, NcQueryNamesResponse::class.java, "storeid" to storeid, "keyword" to keyword)

internal fun ncGetGoodsConfigIo(storeid: String, keyword: String, service: GoodsService) =
    service.post(ApiConfig.NC_GET_GOODS_CONFIG_PATH, NcGetGoodsConfigResponse::class.java,
        "storeid" to storeid, "keyword" to keyword)

/**
 * The explicit Result<PromptResponse> return type pins this helper's type, so a change in what
 * entryNoCodeForm returns fails to compile here instead of spreading to callers.
 */
internal suspend fun entryNoCodeIo(
    storeid: String, batchcode: String, goodsname: String, expiredate: String, stocknum: Int, price_in: String,
    price_out: String, location: String, supplier: String, manudate: String, expireday: Int, resourceid: Int,
    note: String, service: GoodsService
): Result<PromptResponse> = service.entryNoCodeForm(storeid, batchcode, goodsname, expiredate, stocknum, price_in,
    price_out, location, supplier, manudate, expireday, resourceid, note)

/**
 * The parameter order is goodsbarcode first, then storeid, the reverse of the other helpers. Both
 * are Strings, so swapped arguments compile and send the wrong values.
 */
internal fun getHistoryStoreGoodsListIo(goodsbarcode: String, storeid: String, service: GoodsService) =
    service.post(ApiConfig.GET_HISTORY_STORE_GOODS_LIST_PATH, HistoryStoreGoodsListResponse::class.java,
        "storeid" to storeid, "goodsbarcode" to goodsbarcode)

internal suspend fun clearExpiredIo(storeid: String, typename: GoodsStatusType, range: String, service: GoodsService) =
    service.clearExpiredForm(storeid, typename, range)
