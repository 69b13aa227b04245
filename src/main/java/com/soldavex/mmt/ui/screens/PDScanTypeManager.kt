/*
 * Stores five on/off barcode type switches in a private SharedPreferences file and turns them into
 * the integer list that IScanType requires. Each Boolean property reads its key with a default of
 * true. Each one writes through an editor with apply(), so later reads see the change at once
 * while the disk write happens in the background. scanTypes is rebuilt from the stored flags on
 * every access.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.content.SharedPreferences

class PDScanTypeManager(private val context: Context) : IScanType {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("pd_scan_type", Context.MODE_PRIVATE)

    companion object {
        const val KEY_EAN_13 = "EAN_13"
        const val KEY_EAN_8 = "EAN_8"
        const val KEY_UPC_A = "UPC_A"
        const val KEY_QR_CODE = "QR_CODE"
        const val KEY_CODE_128 = "CODE_128"
    }

    var isEAN_13: Boolean
        get() = sharedPreferences.getBoolean(KEY_EAN_13, true)
        set(value) = sharedPreferences.edit().putBoolean(KEY_EAN_13, value).apply()

    var isEAN_8: Boolean
        get() = sharedPreferences.getBoolean(KEY_EAN_8, true)
        set(value) = sharedPreferences.edit().putBoolean(KEY_EAN_8, value).apply()

    var isUPC_A: Boolean
        get() = sharedPreferences.getBoolean(KEY_UPC_A, true)
        set(value) = sharedPreferences.edit().putBoolean(KEY_UPC_A, value).apply()

    var isQR_CODE: Boolean
        get() = sharedPreferences.getBoolean(KEY_QR_CODE, true)
        set(value) = sharedPreferences.edit().putBoolean(KEY_QR_CODE, value).apply()

    var isCODE_128: Boolean
        get() = sharedPreferences.getBoolean(KEY_CODE_128, true)
        set(value) = sharedPreferences.edit().putBoolean(KEY_CODE_128, value).apply()

    // Barcode format flags of the enabled symbologies
    override val scanTypes: List<Int>
        get() {
            // The order follows the checks below. With only QR_CODE off the result is [32, 64,
            // 512, 1], and with all flags off it is empty.
            val list = mutableListOf<Int>()
            if (isEAN_13) list.add(32)
            if (isEAN_8) list.add(64)
            if (isUPC_A) list.add(512)
            if (isQR_CODE) list.add(256)
            if (isCODE_128) list.add(1)
            return list
        }
}
