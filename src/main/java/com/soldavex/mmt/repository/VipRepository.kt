/*
 * Passes VIP menu, price estimate, order, payment check, downgrade, store, order list and invoice
 * requests straight through to one VipService instance, returning what each suspend call returns.
 * makeOrderForMenu and degrade supply the store id themselves, so callers pass only the other
 * arguments. One repository is shared through the lazily created instance below.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.OrderDTO
import com.soldavex.mmt.network.VipService
import com.soldavex.mmt.utils.GlobalData

/**
 * VIP会员数据仓库
 *
 * 封装VIP相关的所有后端API接口调用。
 * 使用单例模式，通过VipService进行网络请求。
 */
class VipRepository {
    /**
     * Store-scoped calls act on GlobalData.selectedStoreId, read on each call: the store whose card
     * opened the screen, else the current store.
     */
    private val vipService = VipService.getInstance()

    /** 获取VIP价格菜单 */
    suspend fun getVipMenu() = vipService.getVipMenu()

    /** 获取预估价格 */
    suspend fun estimatedPrice(data: OrderDTO) = vipService.estimatedPrice(data)

    /** 为VIP菜单创建订单 */
    suspend fun makeOrderForMenu(code: String, openid: String) = vipService.makeOrderForMenu(GlobalData.selectedStoreId, openid, code)

    /** 创建订单 */
    suspend fun makeOrder(data: OrderDTO, openid: String) = vipService.makeOrder(data, openid)

    /** 检查支付状态 */
    suspend fun checkPayment(outTradeNo: String) = vipService.checkPayment(outTradeNo)

    /** 降级账号 */
    suspend fun degrade(countEmployee: Int, isActiveCheck: Boolean, isActiveExport: Boolean) = vipService.degrade(GlobalData.selectedStoreId, countEmployee, isActiveCheck, isActiveExport)

    /** 获取我的商店列表 */
    suspend fun getMineStoreList() = vipService.getMineStoreList()

    /** 获取指定商店的信息 */
    suspend fun getMineStoreInfo(storeId: String) = vipService.getMineStoreInfo(storeId)

    /** 获取我的VIP订单列表 */
    suspend fun getMyOrderList() = vipService.getMyOrderList()

    /** 申请发票 */
    suspend fun applyInvoice(
        orderId: String,
        title: String,
        tin: String,
        email: String
    ) = vipService.applyInvoice(orderId, title, tin, email)

    companion object {
        // Volatile makes the assignment of INSTANCE visible to other threads, so the unlocked
        // first check sees a fully built repository.
        @Volatile
        private var INSTANCE: VipRepository? = null

        fun getInstance(): VipRepository {
            // A set INSTANCE is returned without taking the lock; only the first calls, while it
            // is null, lock on the companion.
            return INSTANCE ?: synchronized(this) {
                // Checking again inside the lock stops two threads that both saw null from each
                // creating a repository; the later one returns the stored instance.
                INSTANCE ?: VipRepository().also { INSTANCE = it }
            }
        }
    }
}
