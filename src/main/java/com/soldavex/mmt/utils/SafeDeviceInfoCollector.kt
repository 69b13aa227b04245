/*
 * Collects a snapshot of Build constants, the default locale and the display metrics into one data
 * class. It keeps no state, and each call reads the current values again.
 */
package com.soldavex.mmt.utils

import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * 设备信息收集（不含任何设备标识符）
 * Only public build and display facts: what the login sends as deviceInfo.
 */
object SafeDeviceInfoCollector {

    /**
     * Build values that are null become empty strings. For example, a 1080 by 2400 pixel display
     * with density 2.75 gives screenResolution "1080x2400" and screenDensity 2.75.
     */
    data class SafeDeviceInfo(
        val manufacturer: String,
        val brand: String,
        val model: String,
        val isEmulator: Boolean,
        val androidVersion: String,
        val sdkInt: Int,
        val country: String,
        val language: String,
        val screenResolution: String,
        val screenDensity: Float
    )

    fun getSafeDeviceInfo(context: Context): SafeDeviceInfo {
        val metrics = context.resources.displayMetrics
        val locale = Locale.getDefault()
        /**
         * isEmulator is true when any one of the four build checks matches. The width and height
         * are the current display's, so they swap in landscape, and country is empty for a locale
         * without a region.
         */
        return SafeDeviceInfo(
            manufacturer = Build.MANUFACTURER ?: "",
            brand = Build.BRAND ?: "",
            model = Build.MODEL ?: "",
            isEmulator = Build.FINGERPRINT?.startsWith("generic") == true || Build.HARDWARE == "goldfish" ||
                Build.HARDWARE == "ranchu" || Build.PRODUCT?.contains("sdk") == true,
            androidVersion = Build.VERSION.RELEASE ?: "",
            sdkInt = Build.VERSION.SDK_INT,
            country = locale.country,
            language = locale.language,
            screenResolution = "${metrics.widthPixels}x${metrics.heightPixels}",
            screenDensity = metrics.density
        )
    }
}
