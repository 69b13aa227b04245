/*
 * Maps each VIP plan endpoint to a suspend call. The call posts named form fields on the IO
 * dispatcher through the shared ApiService client and returns a Result of the named response
 * class. The order-shaped calls share one field list built from OrderDTO, so estimating a price
 * and placing an order send the same fields, and makeOrder adds openid after them. A single
 * instance is shared through getInstance.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.OrderDTO
import com.soldavex.mmt.model.VipEstimatedPriceResponse
import com.soldavex.mmt.model.VipMenuResponse
import com.soldavex.mmt.model.VipOrderListResponse
import com.soldavex.mmt.model.VipPayOrderResponse
import com.soldavex.mmt.model.VipStoreInfoResponse
import com.soldavex.mmt.model.VipStoreListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * VIP（店铺套餐）API服务：套餐、估价、下单、支付校验、订单与发票、降级。Requests go through
 * ApiService's client, so AuthInterceptor adds the token.
 */
class VipService {

    companion object {
        @Volatile private var INSTANCE: VipService? = null
        /**
         * Double-checked locking: the volatile field makes a finished instance visible without
         * locking, and the second null check inside synchronized stops a second construction.
         */
        fun getInstance(): VipService = INSTANCE ?: synchronized(this) {
            INSTANCE ?: VipService().also { INSTANCE = it }
        }
    }

    private val api = ApiService.getInstance()

    /**
     * All public calls funnel through here, so every request runs on Dispatchers.IO and hands back
     * postForm's Result as is.
     */
    private suspend fun <T> post(path: String, type: Class<T>, vararg fields: Pair<String, Any?>): Result<T> =
        withContext(Dispatchers.IO) { api.client.postForm(api.moshi, path, type, *fields) }

    /**
     * The keys are the form field names, sent exactly as written. estimatedPrice and makeOrder
     * both spread this array, so renaming or adding a key here changes both requests.
     */
    private fun OrderDTO.fields() = arrayOf(
        "storeids" to storeids, "userid" to userid, "ordertype" to ordertype, "countEmpoloyee" to countEmpoloyee,
        "countStore" to countStore, "countYear" to countYear, "isActiveCheck" to isActiveCheck, "isActiveExport" to isActiveExport
    )

    suspend fun getVipMenu() = post(ApiConfig.VIP_GET_MENU, VipMenuResponse::class.java)

    suspend fun estimatedPrice(data: OrderDTO) =
        post(ApiConfig.VIP_ESTIMATE_PRICE, VipEstimatedPriceResponse::class.java, *data.fields())

    suspend fun makeOrderForMenu(storeid: String, openid: String, code: String) =
        post(ApiConfig.VIP_MAKE_ORDER_MENU, VipPayOrderResponse::class.java, "storeid" to storeid, "openid" to openid, "code" to code)

    /**
     * With a vararg parameter, the spread array and the trailing pair merge into one argument
     * list, so openid is sent after the eight order fields.
     */
    suspend fun makeOrder(data: OrderDTO, openid: String) =
        post(ApiConfig.VIP_MAKE_ORDER, VipPayOrderResponse::class.java, *data.fields(), "openid" to openid)

    /**
     * Decodes into the shared BaseResponse type rather than a dedicated response class, as degrade
     * and applyInvoice also do.
     */
    suspend fun checkPayment(outTradeNo: String) =
        post(ApiConfig.VIP_PAY_CHECK, BaseResponse::class.java, "outTradeNo" to outTradeNo)

    /**
     * The Int and the two Booleans travel in the vararg as Any? values and reach postForm
     * unconverted.
     */
    suspend fun degrade(storeid: String, countEmployee: Int, isActiveCheck: Boolean, isActiveExport: Boolean) =
        post(ApiConfig.VIP_DEGRADE, BaseResponse::class.java, "storeid" to storeid, "countEmployee" to countEmployee,
            "isActiveCheck" to isActiveCheck, "isActiveExport" to isActiveExport)

    suspend fun getMineStoreList() = post(ApiConfig.VIP_STORE_LIST, VipStoreListResponse::class.java)

    suspend fun getMineStoreInfo(storeId: String) =
        post(ApiConfig.VIP_STORE_INFO, VipStoreInfoResponse::class.java, "storeid" to storeId)

    suspend fun getMyOrderList() = post(ApiConfig.VIP_ORDER_LIST, VipOrderListResponse::class.java)

    suspend fun applyInvoice(orderId: String, title: String, tin: String, email: String) =
        post(ApiConfig.VIP_ORDER_APPLY_INVOICE, BaseResponse::class.java, "orderid" to orderId, "title" to title,
            "tin" to tin, "email" to email)
}
