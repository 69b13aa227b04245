/*
 * Builds the form posts behind ApiService, one top-level function per endpoint, each taking the
 * service last and returning the parsed reply as a Result. None of them suspends: the call inside
 * postForm blocks, so each must be called off the main thread, for example on Dispatchers.IO.
 * Every value passes through toString, so an Int such as pagesize 20 goes out as "20". A null
 * value drops its key, while an empty string is still sent.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.CalcNearAndOffDayResponse
import com.soldavex.mmt.model.Get4in1Response
import com.soldavex.mmt.model.GoodsDetailResponse
import com.soldavex.mmt.model.GoodsListResponse
import com.soldavex.mmt.model.LastBatchResponse
import com.soldavex.mmt.model.LoginResponse
import com.soldavex.mmt.model.ProductDetailResponse
import com.soldavex.mmt.model.SysGetAllResponse

/**
 * The requests behind ApiService's calls: each posts its arguments under the server's form names
 * through the service's client, so AuthInterceptor adds the token.
 */
private fun <T> ApiService.post(path: String, type: Class<T>, vararg fields: Pair<String, Any?>): Result<T> =
    client.postForm(moshi, path, type, *fields)

/**
 * Posts to LOGIN_WITH_MOBILE_PATH. The WeChat and fresh-token logins below also parse into
 * LoginResponse, so callers can share one handler for all three.
 */
internal fun loginWithMobileRequest(mobile: String, password: String, androidid: String, appcode: String, service: ApiService) =
    service.post(ApiConfig.LOGIN_WITH_MOBILE_PATH, LoginResponse::class.java,
        "mobile" to mobile, "password" to password, "androidid" to androidid, "appcode" to appcode)

internal fun loginWithWeChatRequest(logincode: String, inviter: String, deviceInfo: String, appVersion: String, service: ApiService) =
    service.post(ApiConfig.LOGIN_PATH, LoginResponse::class.java,
        "logincode" to logincode, "inviter" to inviter, "deviceInfo" to deviceInfo, "appVersion" to appVersion)

internal fun loginWithFreshTokenRequest(freshtoken: String, androidid: String, appcode: String, service: ApiService) =
    service.post(ApiConfig.LOGIN_WITH_FRESH_TOKEN_PATH, LoginResponse::class.java,
        "freshtoken" to freshtoken, "androidid" to androidid, "appcode" to appcode)

/**
 * All fourteen filters are always posted, even when blank: an empty goodsname is sent as an empty
 * field rather than left out, so what blank means is up to the server. sortkey and sortway go out
 * as their decimal text.
 */
internal fun getGoodsListRequest(
    pageindex: Int, pagesize: Int, storeid: String, goodsname: String, day: String, batchNo: String,
    location: String, uid: String, typename: String, supplier: String, queryPeriodBegin: String,
    queryPeriodEnd: String, sortkey: Int, sortway: Int, service: ApiService
) = service.post(ApiConfig.GOODS_LIST_PATH, GoodsListResponse::class.java,
    "pageindex" to pageindex, "pagesize" to pagesize, "storeid" to storeid, "goodsname" to goodsname,
    "day" to day, "batchNo" to batchNo, "location" to location, "uid" to uid, "typename" to typename,
    "supplier" to supplier, "queryPeriodBegin" to queryPeriodBegin, "queryPeriodEnd" to queryPeriodEnd,
    "sortkey" to sortkey, "sortway" to sortway)

/**
 * Looks up one goods record by its id within the store, while getProductDetailRequest below looks
 * up by barcode.
 */
internal fun getGoodsDetailRequest(storeid: String, id: String, service: ApiService) =
    service.post(ApiConfig.GOODS_DETAIL_PATH, GoodsDetailResponse::class.java, "storeid" to storeid, "id" to id)

internal fun getProductDetailRequest(storeid: String, goodsbarcode: String, service: ApiService) =
    service.post(ApiConfig.PRODUCT_DETAIL_PATH, ProductDetailResponse::class.java,
        "storeid" to storeid, "goodsbarcode" to goodsbarcode)

internal fun get4in1DataRequest(storeid: String, service: ApiService) =
    service.post(ApiConfig.GET_4IN1_PATH, Get4in1Response::class.java, "storeid" to storeid)

internal fun getLastBatchInfoRequest(storeid: String, goodsbarcode: String, service: ApiService) =
    service.post(ApiConfig.LAST_BATCH_INFO_PATH, LastBatchResponse::class.java,
        "storeid" to storeid, "goodsbarcode" to goodsbarcode)

internal fun getAllSysDataRequest(storeid: String, service: ApiService) =
    service.post(ApiConfig.SYS_GET_ALL_PATH, SysGetAllResponse::class.java, "storeid" to storeid)

/**
 * Parses into the bare BaseResponse, as do the bind request and the flag setters below.
 */
internal fun sendVerificationCodeRequest(phonenum: String, service: ApiService) =
    service.post(ApiConfig.USER_SEND_MSG_PATH, BaseResponse::class.java, "phonenum" to phonenum)

internal fun bindPhoneNumberRequest(openid: String, phonenum: String, vcode: String, service: ApiService) =
    service.post(ApiConfig.USER_BIND_PATH, BaseResponse::class.java,
        "openid" to openid, "phonenum" to phonenum, "vcode" to vcode)

/**
 * Shared by the seven setters below, which differ only in the path. Each posts just storeid and
 * the Int value, so value 1 becomes the field value=1.
 */
private fun ApiService.setStoreFlag(path: String, storeid: String, value: Int) =
    post(path, BaseResponse::class.java, "storeid" to storeid, "value" to value)

internal fun setDeleteGoodsRequest(storeid: String, value: Int, service: ApiService) =
    service.setStoreFlag(ApiConfig.SET_DELETE_GOODS_PATH, storeid, value)

internal fun setHideCostRequest(storeid: String, value: Int, service: ApiService) =
    service.setStoreFlag(ApiConfig.SET_HIDE_COST_PATH, storeid, value)

internal fun setNoActionOffShelfRequest(storeid: String, value: Int, service: ApiService) =
    service.setStoreFlag(ApiConfig.SET_NO_ACTION_OFF_SHELF_PATH, storeid, value)

internal fun setNoActionSoldOutRequest(storeid: String, value: Int, service: ApiService) =
    service.setStoreFlag(ApiConfig.SET_NO_ACTION_SOLD_OUT_PATH, storeid, value)

internal fun setOnlyScanLibRequest(storeid: String, value: Int, service: ApiService) =
    service.setStoreFlag(ApiConfig.SET_ONLY_SCAN_LIB_PATH, storeid, value)

internal fun setUpdateGoodsRequest(storeid: String, value: Int, service: ApiService) =
    service.setStoreFlag(ApiConfig.SET_UPDATE_GOODS_PATH, storeid, value)

internal fun setCode128Request(storeid: String, value: Int, service: ApiService) =
    service.setStoreFlag(ApiConfig.SET_CODE_128_PATH, storeid, value)

/**
 * storeid is the one nullable argument here. When it is null, postForm leaves the storeid field
 * out entirely instead of sending an empty one. period goes out as decimal text.
 */
internal fun calcNearAndOffDayV2Request(storeid: String?, code: String, expiredate: String, period: Int, service: ApiService) =
    service.post(ApiConfig.CALC_NEAR_AND_OFF_DAY_V2_PATH, CalcNearAndOffDayResponse::class.java,
        "storeid" to storeid, "code" to code, "expiredate" to expiredate, "period" to period)
