package com.soldavex.mmt.utils

/**
 * 系统判断工具
 */
object SystemUtils {
    /**
     * False on HarmonyOS, whose com.huawei.system.BuildEx reports the OS brand "harmony"; true on
     * plain Android, where that class is absent.
     */
    fun isAndroid(): Boolean = try {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        buildEx.getMethod("getOsBrand").invoke(buildEx) != "harmony"
    } catch (e: Throwable) {
        true
    }
}
