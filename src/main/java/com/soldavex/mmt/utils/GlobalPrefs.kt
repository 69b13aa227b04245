/*
 * Keeps the app's persisted state in one private SharedPreferences file: auth tokens, the
 * logged-in user's profile and permission objects, the selected store, a generated device
 * identifier, UI card states and small counters. init must run first, because every accessor goes
 * through the lateinit sharedPreferences and the version helpers also need the lateinit
 * applicationContext. Plain values sit under their own keys. UserLogin, UserPermission and
 * StorePermission are turned into JSON by one shared Moshi instance and parsed back on each read.
 * Login data comes in through saveLoginResponse or saveSwitchStore, is read back field by field or
 * rebuilt by getCachedLoginResponse, and is dropped by clearUserInfo or clearAll, neither of which
 * touches the device id.
 */
package com.soldavex.mmt.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import com.soldavex.mmt.model.LoginResponse
import com.soldavex.mmt.model.StorePermission
import com.soldavex.mmt.model.SwitchStoreResponse
import com.soldavex.mmt.model.UserLogin
import com.soldavex.mmt.model.UserPermission
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.UUID

/**
 * 全局偏好设置管理类
 *
 * 这是一个单例对象，用于管理整个应用程序的持久化数据存储。
 * 提供了SharedPreferences操作，支持复杂对象的序列化存储。
 *
 * 主要功能：
 * - 用户登录信息的存储和管理
 * - 应用程序设置的持久化
 * - 设备标识的生成和缓存
 * - 用户偏好设置的保存
 *
 * @property PREFS_NAME SharedPreferences文件名
 * @property KEY_* 各种偏好设置的键名定义
 */
object GlobalPrefs {
    // ==================== 键名常量定义 ====================

    /**
     * SharedPreferences文件名
     *
     * 统一使用的SharedPreferences文件名。
     * 所有应用设置都存储在这个文件中。
     */
    private const val PREFS_NAME = "global_preferences"

    /**
     * 日期卡片是否展开的键
     */
    private const val KEY_DATE_CARD_EXPANDED = "date_card_expanded"

    /**
     * 其他信息卡片是否展开的键
     */
    private const val KEY_OTHER_INFO_EXPANDED = "other_info_expanded"

    /**
     * fresh token 的键
     */
    private const val KEY_FRESH_TOKEN = "fresh_token"

    /**
     * 用户认证令牌的键
     *
     * 存储用户登录成功后获得的认证令牌。
     */
    private const val KEY_TOKEN = "token"

    /**
     * 用户登录信息的键
     *
     * 存储序列化后的用户登录信息对象。
     */
    private const val KEY_USER_LOGIN = "user_login"

    /**
     * 用户权限信息的键
     *
     * 存储序列化后的用户权限信息对象。
     */
    private const val KEY_USER_PERMISSION = "user_permission"

    /**
     * 店铺权限信息的键
     *
     * 存储序列化后的店铺权限信息对象。
     */
    private const val KEY_STORE_PERMISSION = "store_permission"

    /**
     * 设备唯一标识符的键
     *
     * 存储应用程序在当前设备上生成的唯一标识符。
     */
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * 用户手机号码的键
     */
    private const val KEY_USER_PHONE = "user_phone"

    /**
     * 用户OpenID的键
     */
    private const val KEY_USER_OPENID = "user_openid"

    /**
     * 是否为店铺主的键
     */
    private const val KEY_IS_STORE_OWNER = "is_store_owner"

    /**
     * 店铺ID的键
     *
     * 存储当前选中店铺的ID。
     */
    private const val KEY_STORE_ID = "store_id"

    /**
     * 店铺名称的键
     *
     * 存储当前选中店铺的名称。
     */
    private const val KEY_STORE_NAME = "store_name"

    /**
     * 版本名称的键
     */
    private const val KEY_VER_NAME = "ver_name"

    /**
     * 最后一次SMS日期的键
     */
    private const val KEY_LAST_SMS_DATE = "last_sms_date"

    /**
     * 今日SMS数量的键
     */
    private const val KEY_TODAY_SMS_COUNT = "today_sms_count"

    // ==================== 私有属性 ====================

    /**
     * SharedPreferences实例
     *
     * 用于存储应用设置的SharedPreferences对象，在初始化时设置。
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Moshi实例
     *
     * 用于序列化和反序列化复杂对象，支持Kotlin类型。
     * 包含KotlinJsonAdapterFactory以支持数据类的自动序列化。
     */
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * 日期卡片是否展开
     *
     * @return true表示已展开，false表示未展开
     */
    fun isDateCardExpanded(): Boolean {
        // Defaults to collapsed when the key has never been written.
        return sharedPreferences.getBoolean(KEY_DATE_CARD_EXPANDED, false)
    }

    /**
     * 设置日期卡片展开状态
     *
     * @param value true表示展开，false表示收起
     */
    fun setDateCardExpanded(value: Boolean) {
        // The androidx edit extension applies the change: the in-memory value updates at once and
        // the disk write happens in the background.
        sharedPreferences.edit { putBoolean(KEY_DATE_CARD_EXPANDED, value) }
    }

    /**
     * 其他信息卡片是否展开
     *
     * 读取用户是否展开了其他信息卡片的状态。
     *
     * @return true表示已展开，false表示未展开
     */
    fun isOtherInfoExpanded(): Boolean {
        return sharedPreferences.getBoolean(KEY_OTHER_INFO_EXPANDED, false)
    }

    /**
     * 设置其他信息卡片展开状态
     *
     * 保存用户是否展开了其他信息卡片的状态。
     *
     * @param value true表示展开，false表示收起
     */
    fun setOtherInfoExpanded(value: Boolean) {
        sharedPreferences.edit { putBoolean(KEY_OTHER_INFO_EXPANDED, value) }
    }

    /**
     * 应用程序上下文
     *
     * 用于获取包信息，在初始化时设置。
     * 使用applicationContext避免内存泄漏。
     */
    private lateinit var applicationContext: Context

    /**
     * 初始化偏好设置管理器
     *
     * 初始化SharedPreferences和应用上下文。
     * 必须在使用其他方法之前调用此方法。
     *
     * @param context 上下文，用于获取应用上下文和SharedPreferences
     */
    fun init(context: Context) {
        // Keeps the application context rather than the caller's context, so the singleton can
        // hold it for the whole process; getAppVersionCode and getAppVersionName read the package
        // manager through it.
        applicationContext = context.applicationContext
        // Until this assignment runs, any accessor that touches sharedPreferences throws, because
        // a lateinit property cannot be read before it is set.
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 获取 fresh token
     *
     * @return 存储的 fresh token，如果不存在则返回null
     */
    var freshToken: String?
        get() {
            return sharedPreferences.getString(KEY_FRESH_TOKEN, null)
        }
        /**
         * 设置 fresh token
         *
         * @param value 要保存的 fresh token，传入null可清除现有值
         */
        set(value) {
            // Writing null through putString removes the key, so a later read returns null again;
            // the other nullable String setters behave the same way.
            sharedPreferences.edit { putString(KEY_FRESH_TOKEN, value) }
        }

    /**
     * 用户认证令牌
     *
     * 从偏好设置中读取用户的认证令牌。
     *
     * @return 存储的认证令牌，如果不存在则返回null
     */
    fun getToken(): String? {
        return sharedPreferences.getString(KEY_TOKEN, null)
    }

    /**
     * 设置用户认证令牌
     *
     * 将用户认证令牌保存到偏好设置中。
     *
     * @param value 要保存的认证令牌，传入null可清除现有值
     */
    fun setToken(value: String?) {
        sharedPreferences.edit { putString(KEY_TOKEN, value) }
    }

    /**
     * 店铺ID
     *
     * 从偏好设置中读取店铺ID。
     *
     * @return 存储的店铺ID字符串表示，如果不存在则返回null
     */
    var storeID: String?
        get() {
            return sharedPreferences.getString(KEY_STORE_ID, null)
        }
        /**
         * 设置店铺ID
         *
         * 将店铺ID保存到偏好设置中。
         * 支持传入null值来清除现有设置。
         *
         * @param value 要保存的店铺ID字符串，传入null可清除现有值
         */
        set(value) {
            sharedPreferences.edit { putString(KEY_STORE_ID, value) }
        }

    /**
     * 获取设备唯一标识符
     *
     * 从偏好设置中读取设备的唯一标识符。如果不存在，会生成一个新的标识符并保存。
     *
     * @return 设备的唯一标识符字符串
     */
    val deviceId: String
        get() {
            // A stored id is returned directly; otherwise generateRandomDeviceId creates and saves
            // one, so every later read returns that same value.
            return sharedPreferences.getString(KEY_DEVICE_ID, null) ?: generateRandomDeviceId()
        }

    /**
     * 生成随机设备ID
     *
     * 如果偏好设置中已有设备ID则直接返回；否则由随机串、当前时间戳
     * 以及设备信息字符串长度组合生成新的设备ID，并保存到偏好设置中。
     *
     * @return 设备ID字符串
     */
    private fun generateRandomDeviceId(): String {
        // The key is checked again here, so a direct call still returns an existing id instead of
        // replacing it.
        val deviceId = sharedPreferences.getString(KEY_DEVICE_ID, null) ?: run {
            // 构建字符串
            val randomPart = UUID.randomUUID().toString().replace("-", "").substring(0, 8)

            // 添加基于当前时间的变动因素
            val timestamp = System.currentTimeMillis().toString().takeLast(8)
            // Two separate UUIDs are drawn; only the first 8 and the first 6 hex characters of
            // their dash-free forms are kept.
            val random = UUID.randomUUID().toString().replace("-", "").substring(0, 6)

            // Example: with hex parts a1b2c3d4 and e5f6a7, a millisecond time whose last 8 digits
            // are 12345678, and Build string lengths 6, 7, 8, 6 and 9 summing to 36, the id is
            // RND_a1b2c3d4_12345678_e5f6a7_36; the modulo keeps that last part below 1000.
            val uniqueId = "RND_${randomPart}_${timestamp}_${random}_${(Build.BOARD.length + Build.BRAND.length + Build.DEVICE.length + Build.MANUFACTURER.length + Build.MODEL.length) % 1000}"
            // 将生成的设备ID保存到偏好设置中
            sharedPreferences.edit { putString(KEY_DEVICE_ID, uniqueId) }
            // The edit is queued before this value leaves the run block, so the caller gets the
            // same string that was saved.
            uniqueId
        }
        // Logs the id on both paths, whether it was already stored or newly generated.
        Log.d("generateRandomDeviceId","deviceId value: ${deviceId}")

        return deviceId
    }

    /**
     * 清除所有保存的偏好设置
     *
     * 删除所有保存的偏好设置数据，包括认证信息、用户数据和设置。
     *
     * 注意：此方法会保留DEVICE_ID，不会删除设备标识符。
     */
    fun clearAll() {
        // Every stored key except the device id is listed, so the generated identifier survives a
        // full wipe and deviceId keeps returning the same value.
        val keysToRemove = sharedPreferences.all.keys.filter { it != KEY_DEVICE_ID }
        sharedPreferences.edit {
            // All removals go into one editor, so they are applied together.
            keysToRemove.forEach { remove(it) }
        }
    }

    /**
     * 删除指定的键值对
     *
     * 从偏好设置中删除一个或多个指定的键值对。
     *
     * 注意：此方法会跳过DEVICE_ID，不允许删除设备标识符。
     *
     * @param keys 要删除的键名，可变参数，可一次删除多个键
     */
    fun remove(vararg keys: String) {
        sharedPreferences.edit {
            for (key in keys) {
                // The device id key is skipped without notice; removing a key that is not stored
                // does nothing.
                if (key != KEY_DEVICE_ID) {
                    remove(key)
                }
            }
        }
    }
    /**
     * 检查指定的键是否存在
     *
     * 验证偏好设置中是否包含指定的键值对。
     *
     * @param key 要检查的键名
     * @return true表示键存在，false表示键不存在
     */
    operator fun contains(key: String): Boolean {
        // As an operator it allows the form key in GlobalPrefs; it checks presence only, so a key
        // holding false or 0 still counts as present.
        return sharedPreferences.contains(key)
    }

    /**
     * 获取应用版本号
     *
     * 从PackageManager获取应用的版本号。
     * 兼容Android 9.0+的longVersionCode和旧版本的versionCode。
     *
     * @return 应用版本号，如果获取失败则返回0
     */
    fun getAppVersionCode(): Int {
        return try {
            val packageInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
            // From API 28 the long version code is read and narrowed to Int; older releases use
            // the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toInt()
            } else {
                packageInfo.versionCode
            }
        } catch (e: Exception) {
            android.util.Log.e("GlobalPrefs", "获取版本号失败", e)
            0
        }
    }

    /**
     * 获取应用版本名称
     *
     * 从PackageManager获取应用的版本名称（如"1.0.0"）。
     *
     * @return 应用版本名称，如果获取失败则返回空字符串
     */
    fun getAppVersionName(): String {
        return try {
            val packageInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
            // A package with no version name yields an empty string, the same result as a failed
            // lookup.
            packageInfo.versionName ?: ""
        } catch (e: Exception) {
            android.util.Log.e("GlobalPrefs", "获取版本名称失败", e)
            ""
        }
    }

    /**
     * 获取隐私政策同意状态
     *
     * @return 是否已同意隐私政策
     */
    fun getPrivacyPolicyAccepted(): Boolean {
        // Uses a literal key with no constant; like the other app settings it is left alone by
        // clearUserInfo but removed by clearAll.
        return sharedPreferences.getBoolean("privacy_policy_accepted", false)
    }

    /**
     * 设置隐私政策同意状态
     *
     * @param value 是否同意隐私政策
     */
    fun setPrivacyPolicyAccepted(value: Boolean) {
        sharedPreferences.edit { putBoolean("privacy_policy_accepted", value) }
    }

    /**
     * 获取最后一次版本更新检查时间
     *
     * @return 最后检查时间的时间戳，如果未设置则返回0
     */
    var lastUpdateCheckTime: Long
        get() {
            // Returns 0 until a timestamp has been written; the value is stored exactly as given.
            return sharedPreferences.getLong("last_update_check_time", 0)
        }
        /**
         * 设置最后一次版本更新检查时间
         *
         * @param value 检查时间的时间戳
         */
        set(value) {
            sharedPreferences.edit { putLong("last_update_check_time", value) }
        }

    // ==================== 用户登录信息管理方法 ====================

    /**
     * 保存登录响应信息
     *
     * 将登录响应对象中的非空字段分别保存到偏好设置中。
     * 复杂对象序列化为JSON后存储。
     *
     * @param loginResponse 登录响应对象，包含完整的用户登录信息
     */
    fun saveLoginResponse(loginResponse: LoginResponse) {
        // Only non-null fields are written; a null field leaves whatever the key already held, so
        // values from an earlier session remain unless clearUserInfo ran first. All puts share one
        // editor and are applied together.
        sharedPreferences.edit {
            // 保存基本字段
            loginResponse.token?.let { putString(KEY_TOKEN, it) }
            loginResponse.phone?.let    { putString(KEY_USER_PHONE, it) }
            loginResponse.openid?.let   { putString(KEY_USER_OPENID, it) }
            loginResponse.storeid?.let  { putString(KEY_STORE_ID, it) }
            loginResponse.storename?.let{ putString(KEY_STORE_NAME, it) }
            loginResponse.vername?.let  { putString(KEY_VER_NAME, it) }
            // Store ownership is kept as an Int, the same type that isStoreOwner and setStoreOwner
            // read and write.
            loginResponse.isStoreOwner?.let { putInt(KEY_IS_STORE_OWNER, it) }

            // 保存复杂对象（序列化为JSON）
            loginResponse.userLogin?.let {
                // Each complex object is serialized with a Moshi adapter for its class; the
                // matching getter parses the same JSON back.
                putString(KEY_USER_LOGIN, moshi.adapter(UserLogin::class.java).toJson(it))
            }
            loginResponse.userPermission?.let {
                putString(KEY_USER_PERMISSION, moshi.adapter(UserPermission::class.java).toJson(it))
            }
            loginResponse.storePermission?.let {
                putString(KEY_STORE_PERMISSION, moshi.adapter(StorePermission::class.java).toJson(it))
            }
        }
    }

    /**
     * 保存店铺切换信息
     *
     * 将店铺切换时返回的店主标识和权限信息更新到本地。
     *
     * @param store 店铺切换响应对象
     */
    fun saveSwitchStore(store: SwitchStoreResponse) {
        // Updates only ownership and the two permission objects; store id and name stay as they
        // were, and null fields are skipped as in saveLoginResponse.
        sharedPreferences.edit {
            store.isStoreOwner?.let { putInt(KEY_IS_STORE_OWNER, it) }
            store.userPermission?.let {
                putString(KEY_USER_PERMISSION, moshi.adapter(UserPermission::class.java).toJson(it))
            }
            store.storePermission?.let {
                putString(KEY_STORE_PERMISSION, moshi.adapter(StorePermission::class.java).toJson(it))
            }
        }
    }

    /**
     * 获取用户登录信息
     *
     * 从偏好设置中读取并反序列化用户登录信息对象。
     *
     * @return 反序列化的用户登录信息，如果不存在或解析失败则返回null
     */
    val userLogin: UserLogin?
        get() {
            // A missing key short-circuits to null before any parsing.
            val userLoginJson = sharedPreferences.getString(KEY_USER_LOGIN, null)
            return userLoginJson?.let {
                try {
                    // Malformed or mismatched JSON is logged and treated as absent, so callers
                    // cannot tell a corrupt value from a missing one.
                    moshi.adapter(UserLogin::class.java).fromJson(it)
                } catch (e: Exception) {
                    android.util.Log.e("GlobalPrefs", "解析用户登录信息失败", e)
                    null
                }
            }
        }

    /**
     * 获取用户权限信息
     *
     * 从偏好设置中读取并反序列化用户权限信息对象。
     *
     * @return 反序列化的用户权限信息，如果不存在或解析失败则返回null
     */
    val userPermission: UserPermission?
        get() {
            val userPermissionJson = sharedPreferences.getString(KEY_USER_PERMISSION, null)
            return userPermissionJson?.let {
                try {
                    // Parsed fresh on every access with nothing cached, so each read reflects the
                    // latest write.
                    moshi.adapter(UserPermission::class.java).fromJson(it)
                } catch (e: Exception) {
                    android.util.Log.e("GlobalPrefs", "解析用户权限信息失败", e)
                    null
                }
            }
        }

    /**
     * 获取店铺权限信息
     *
     * 从偏好设置中读取并反序列化店铺权限信息对象。
     *
     * @return 反序列化的店铺权限信息，如果不存在或解析失败则返回null
     */
    val storePermission: StorePermission?
        get() {
            val storePermissionJson = sharedPreferences.getString(KEY_STORE_PERMISSION, null)
            return storePermissionJson?.let {
                try {
                    // Missing or unparsable JSON gives null here just as in userLogin;
                    // updateStorePermissionField relies on that null to skip its update.
                    moshi.adapter(StorePermission::class.java).fromJson(it)
                } catch (e: Exception) {
                    android.util.Log.e("GlobalPrefs", "解析店铺权限信息失败", e)
                    null
                }
            }
        }

    /**
     * 获取用户手机号码
     *
     * 从偏好设置中读取用户手机号码。
     *
     * @return 用户手机号码，如果不存在则返回null
     */
    var userPhone: String?
        get() {
            return sharedPreferences.getString(KEY_USER_PHONE, null)
        }
        /**
         * 设置用户手机号码
         *
         * 保存用户手机号码到偏好设置中。
         *
         * @param value 要保存的手机号码，传入null可清除现有值
         */
        set(value) {
            sharedPreferences.edit { putString(KEY_USER_PHONE, value) }
        }

    /**
     * 获取用户OpenID
     *
     * 从偏好设置中读取用户的OpenID。
     *
     * @return 用户OpenID，如果不存在则返回null
     */
    var userOpenid: String?
        get() {
            return sharedPreferences.getString(KEY_USER_OPENID, null)
        }
        /**
         * 设置用户OpenID
         *
         * 保存用户的OpenID到偏好设置中。
         *
         * @param value 要保存的OpenID，传入null可清除现有值
         */
        set(value) {
            sharedPreferences.edit { putString(KEY_USER_OPENID, value) }
        }

    /**
     * 是否为店铺主
     *
     * 从偏好设置中读取用户是否为店铺主的标识。
     *
     * @return 店铺主标识，未设置时返回null
     */
    val isStoreOwner: Int?
        get() {
            // getInt needs a default, so presence is checked first to tell an unset flag (null)
            // apart from a stored 0.
            return if (sharedPreferences.contains(KEY_IS_STORE_OWNER)) {
                sharedPreferences.getInt(KEY_IS_STORE_OWNER, 0)
            } else null
        }

    /**
     * 设置是否为店铺主
     *
     * 保存用户是否为店铺主的标识到偏好设置中。
     *
     * @param value 店铺主标识，传入null可清除现有值
     */
    fun setStoreOwner(value: Int?) {
        sharedPreferences.edit {
            // Null removes the key, which makes isStoreOwner return null again instead of 0.
            if (value != null) {
                putInt(KEY_IS_STORE_OWNER, value)
            } else {
                remove(KEY_IS_STORE_OWNER)
            }
        }
    }

    /**
     * 获取店铺名称
     *
     * 从偏好设置中读取店铺名称。
     *
     * @return 店铺名称，如果不存在则返回null
     */
    var storeName: String?
        get() {
            return sharedPreferences.getString(KEY_STORE_NAME, null)
        }
        /**
         * 设置店铺名称
         *
         * 保存店铺名称到偏好设置中。
         *
         * @param value 要保存的店铺名称，传入null可清除现有值
         */
        set(value) {
            sharedPreferences.edit { putString(KEY_STORE_NAME, value) }
        }

    /**
     * 获取版本名称
     *
     * 从偏好设置中读取版本名称。
     *
     * @return 版本名称，如果不存在则返回null
     */
    fun getVerName(): String? {
        return sharedPreferences.getString(KEY_VER_NAME, null)
    }

    /**
     * 设置版本名称
     *
     * 保存版本名称到偏好设置中。
     *
     * @param value 要保存的版本名称，传入null可清除现有值
     */
    fun setVerName(value: String?) {
        sharedPreferences.edit { putString(KEY_VER_NAME, value) }
    }

    /**
     * 获取最后一次SMS日期
     */
    var lastSmsDate: String
        get() = sharedPreferences.getString(KEY_LAST_SMS_DATE, "") ?: ""
        /**
         * 设置最后一次SMS日期
         */
        set(value) {
            // The getter falls back to an empty string both when the key is missing and when
            // getString returns null, so readers always get a non-null String; like todaySmsCount,
            // this value is not removed by clearUserInfo.
            sharedPreferences.edit { putString(KEY_LAST_SMS_DATE, value) }
        }

    /**
     * 获取今日SMS数量
     */
    var todaySmsCount: Int
        get() = sharedPreferences.getInt(KEY_TODAY_SMS_COUNT, 0)
        /**
         * 设置今日SMS数量
         */
        set(value) {
            // Reads as 0 when never written.
            sharedPreferences.edit { putInt(KEY_TODAY_SMS_COUNT, value) }
        }

    /**
     * 更新店铺权限信息中的特定字段
     */
    fun updateStorePermissionField(fieldName: String, value: Int) {
        // Works on a copy: the current object is read, one field is replaced through the data
        // class copy, and the whole object is serialized again.
        val currentPermission = storePermission
        if (currentPermission != null) {
            // Field names must match exactly; for example fieldName "hideCost" with value 1 yields
            // a copy whose hideCost is 1, with every other field unchanged.
            val updatedPermission = when (fieldName) {
                "hideCost" -> currentPermission.copy(hideCost = value)
                "hideNear" -> currentPermission.copy(hideNear = value)
                "noSoldOut" -> currentPermission.copy(noSoldOut = value)
                "allowAdjust" -> currentPermission.copy(allowAdjust = value)
                "allowProdLib" -> currentPermission.copy(allowProdLib = value)
                "allowCheck" -> currentPermission.copy(allowCheck = value)
                "allowExport" -> currentPermission.copy(allowExport = value)
                "allowDeleteGoods" -> currentPermission.copy(allowDeleteGoods = value)
                "allowUpdateGoods" -> currentPermission.copy(allowUpdateGoods = value)
                "allowCode128" -> currentPermission.copy(allowCode128 = value)
                "noOffShelf" -> currentPermission.copy(noOffShelf = value)
                else -> {
                    // An unknown name logs a warning and returns before anything is written.
                    android.util.Log.w("GlobalPrefs", "未知的店铺权限字段: $fieldName")
                    return
                }
            }

            // Replaces the entire stored JSON, not a single field.
            sharedPreferences.edit {
                putString(
                    KEY_STORE_PERMISSION,
                    moshi.adapter(StorePermission::class.java).toJson(updatedPermission)
                )
            }
            android.util.Log.d("GlobalPrefs", "店铺权限字段 $fieldName 已更新为 $value")
        } else {
            // With no stored or parsable permission object there is nothing to copy, so the call
            // only logs.
            android.util.Log.w("GlobalPrefs", "当前没有店铺权限信息，无法更新字段 $fieldName")
        }
    }

    /**
     * 直接设置店铺权限对象
     */
    fun setStorePermission(storePermission: StorePermission) {
        // Overwrites any stored store permission without merging.
        sharedPreferences.edit {
            putString(
                KEY_STORE_PERMISSION,
                moshi.adapter(StorePermission::class.java).toJson(storePermission)
            )
        }
    }

    /**
     * 获取缓存的完整登录响应对象
     *
     * 从各个独立的字段重新构建完整的登录响应对象。
     *
     * @return 缓存的登录响应对象，如果令牌或用户登录信息不存在则返回null
     */
    fun getCachedLoginResponse(): LoginResponse? {
        // Reads each field through its own accessor, so each JSON object is parsed separately.
        val token = getToken()
        val userLogin = userLogin

        // Both token and userLogin must be present; every other field may be null in the rebuilt
        // object. isUserLoggedIn uses the same test.
        return if (token != null && userLogin != null) {
            // errorCode and msg get fixed values, because the object is rebuilt from stored fields
            // and not from a server reply.
            LoginResponse(
                errorCode = "0",
                msg = "success",
                isStoreOwner = isStoreOwner,
                openid = userOpenid,
                phone = userPhone,
                storePermission = storePermission,
                storeid = storeID,
                storename = storeName,
                token = token,
                userLogin = userLogin,
                userPermission = userPermission,
                vername = getVerName()
            )
        } else {
            null
        }
    }

    /**
     * 检查用户是否已登录
     *
     * 验证核心登录信息（令牌和用户信息）是否存在。
     *
     * @return true表示用户已登录，false表示用户未登录
     */
    val isUserLoggedIn: Boolean
        get() {
            // A stored token whose user JSON fails to parse still counts as logged out, because
            // userLogin then reads as null.
            return getToken() != null && userLogin != null
        }

    /**
     * 清除用户登录信息
     *
     * 清除与用户登录相关的所有信息，但保留应用设置。
     */
    fun clearUserInfo() {
        // Removes the eleven session keys in one editor; the device id, card expansion states,
        // privacy consent, update check time, SMS date and SMS count stay in place.
        sharedPreferences.edit {
            remove(KEY_FRESH_TOKEN)
            remove(KEY_TOKEN)
            remove(KEY_USER_LOGIN)
            remove(KEY_USER_PERMISSION)
            remove(KEY_STORE_PERMISSION)
            remove(KEY_USER_PHONE)
            remove(KEY_USER_OPENID)
            remove(KEY_IS_STORE_OWNER)
            remove(KEY_STORE_ID)
            remove(KEY_STORE_NAME)
            remove(KEY_VER_NAME)
        }
    }
}
