/*
 * Gives the rest of the app one read-only view of the signed-in user and the current store,
 * reading every value straight from GlobalPrefs on each call, so nothing is cached in this object.
 * Permission checks map a string key to one integer flag on UserPermission or StorePermission, and
 * only the value 1 counts as granted. VIP checks read fields of the store permission. Every check
 * returns false when the permission object it needs is absent. logout clears the stored user data
 * through GlobalPrefs, and later getter calls return whatever GlobalPrefs then holds.
 */
package com.soldavex.mmt.utils

import com.soldavex.mmt.model.StorePermission
import com.soldavex.mmt.model.UserLogin
import com.soldavex.mmt.model.UserPermission

/**
 * 用户信息管理器 - 统一管理用户/门店权限判断
 */
object UserManager {

    /**
     * 获取当前用户信息
     */
    fun getCurrentUser(): UserLogin? {
        return GlobalPrefs.userLogin
    }

    /**
     * 获取用户权限
     */
    fun getCurrentUserPermission(): UserPermission? {
        return GlobalPrefs.userPermission
    }

    /**
     * 获取当前门店权限信息
     */
    fun getCurrentStorePermission(): StorePermission? {
        return GlobalPrefs.storePermission
    }

    /**
     * 获取用户名称
     */
    fun getUserName(): String? {
        return getCurrentUser()?.username
    }

    /**
     * 获取用户头像
     */
    fun getUserAvatar(): String? {
        return getCurrentUser()?.avatarUrl
    }

    /**
     * 获取用户电话
     */
    fun getUserPhone(): String? {
        return GlobalPrefs.userPhone
    }

    /**
     * 获取门店ID
     */
    fun getStoreId(): String? {
        return GlobalPrefs.storeID
    }

    /**
     * 获取门店名称
     */
    fun getStoreName(): String? {
        return GlobalPrefs.storeName
    }

    /**
     * 是否是门店老板
     */
    fun isStoreOwner(): Boolean {
        // Only the exact value 1 marks an owner; any other stored value gives false.
        return GlobalPrefs.isStoreOwner == 1
    }

    /**
     * 检查是否有指定权限（用户权限）
     */
    fun hasPermission(permission: String): Boolean {
        // With no stored UserPermission, every key is denied, so callers need no null check of
        // their own.
        val userPerm = getCurrentUserPermission() ?: return false

        // Keys must match exactly. A key that only the store table knows, such as "check", falls
        // to else and returns false here. Shared keys like "import" read a different object than
        // hasStorePermission, so the two can disagree for the same key.
        return when (permission) {
            "location_config" -> userPerm.hasLocationConfig == 1
            "period_config" -> userPerm.hasPeriodConfig == 1
            "adjust" -> userPerm.hasAdjust == 1
            "import" -> userPerm.hasImport == 1
            "prod_lib" -> userPerm.hasProdLib == 1
            "supplier_config" -> userPerm.hasSupplierConfig == 1
            "employee_manage" -> userPerm.hasEmployeeManage == 1
            "store_config" -> userPerm.hasStoreConfig == 1
            else -> false
        }
    }

    /**
     * 检查是否有指定权限（门店权限）
     */
    fun hasStorePermission(permission: String): Boolean {
        val storePerm = getCurrentStorePermission() ?: return false

        // An unknown key, for example "employee_manage", returns false rather than failing.
        return when (permission) {
            "import" -> storePerm.allowImport == 1
            "check" -> storePerm.allowCheck == 1  // 产品盘点权限
            "prod_lib" -> storePerm.allowProdLib == 1  // 产品库权限
            "adjust" -> storePerm.allowAdjust == 1
            "export" -> storePerm.allowExport == 1
            "code128" -> storePerm.allowCode128 == 1
            "update_goods" -> storePerm.allowUpdateGoods == 1
            "delete_goods" -> storePerm.allowDeleteGoods == 1
            else -> false
        }
    }

    /**
     * 检查是否VIP
     */
    fun isVip(): Boolean {
        // A missing store permission gives null, and comparing with true turns that into false.
        return getCurrentStorePermission()?.isVip == true
    }

    /**
     * 检查是否个人VIP
     */
    fun isPersonalVip(): Boolean {
        return getCurrentStorePermission()?.isPersonalVip == true
    }

    /**
     * 检查是否门店VIP
     */
    fun isStoreVip(): Boolean {
        return getCurrentStorePermission()?.isStoreVip == true
    }

    /**
     * 检查是否已登录
     */
    fun isLoggedIn(): Boolean {
        // Reads the stored login flag as is rather than deriving it from getCurrentUser().
        return GlobalPrefs.isUserLoggedIn
    }

    /**
     * 登出
     */
    fun logout() {
        GlobalPrefs.clearUserInfo()
    }
}
