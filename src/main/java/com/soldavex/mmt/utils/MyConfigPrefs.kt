/*
 * Keeps the app's on/off settings in one private SharedPreferences file behind Boolean properties.
 * init must run once, before any property or the feedback helpers that read them, since the
 * preferences handle is lateinit and access before that throws. Each getter reads the stored value
 * or its default, and each setter writes through an editor with apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.soldavex.mmt.utils

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MyConfigPrefs {

    /**
     * Renaming this file name or any key below makes stored settings unreadable, so reads fall
     * back to defaults.
     */
    private const val PREFS_NAME = "my_config_preferences"
    private const val KEY_IS_AUTO_SCAN_ENABLE = "auto_scan"
    private const val KEY_IS_KEEP_SCAN = "keep_scan"
    /**
     * The constant name mixes case, but only its string value is stored.
     */
    private const val KEY_IS_Active_STANDBY_SCAN = "standby_scan"

    private const val KEY_ST_EAN_13 = "ean_13"
    private const val KEY_ST_EAN_8 = "ean_8"
    private const val KEY_ST_UPC_A = "upc_a"

    private const val KEY_IS_EXPANDED = "is_expanded"
    private const val KEY_SHOW_ADD_TO_DESKTOP = "show_add_to_desktop"
    private const val KEY_SHOW_PARTIAL_HELP = "show_partial_help"
    private const val KEY_SHOW_VIDEO_ENTRY = "show_video_entry"

    private const val KEY_ENABLE_MANUAL_SCAN = "enable_manual_scan"
    private const val KEY_ENABLE_VOICE_PROMPT = "enable_voice_prompt"
    /**
     * Key strings are case-sensitive; this one must keep its capital V to find values already
     * saved.
     */
    private const val KEY_ENABLE_VIBRATION = "enable_Vibration"

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var applicationContext: Context
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * The context is reduced to the application context so a passed Activity is not held by this
     * singleton.
     */
    fun init(context: Context) {
        applicationContext = context.applicationContext
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    var isAutoScanEnabled: Boolean
        get() {
            // Scan mode flags default to off until the user turns them on.
            return sharedPreferences.getBoolean(KEY_IS_AUTO_SCAN_ENABLE, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_IS_AUTO_SCAN_ENABLE, value)
            // apply returns at once; a read right after sees the new value, though the disk write
            // may not have finished.
            editor.apply()
        }

    var isKeepScan: Boolean
        get() {
            return sharedPreferences.getBoolean(KEY_IS_KEEP_SCAN, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_IS_KEEP_SCAN, value)
            editor.apply()
        }

    var isActiveStandbyScan: Boolean
        get() {
            return sharedPreferences.getBoolean(KEY_IS_Active_STANDBY_SCAN, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_IS_Active_STANDBY_SCAN, value)
            editor.apply()
        }

    var isEAN_13: Boolean
        get() {
            // The EAN-13, EAN-8 and UPC-A flags all read false until set.
            return sharedPreferences.getBoolean(KEY_ST_EAN_13, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_ST_EAN_13, value)
            editor.apply()
        }

    var isEAN_8: Boolean
        get() {
            return sharedPreferences.getBoolean(KEY_ST_EAN_8, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_ST_EAN_8, value)
            editor.apply()
        }

    var isUPC_A: Boolean
        get() {
            return sharedPreferences.getBoolean(KEY_ST_UPC_A, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_ST_UPC_A, value)
            editor.apply()
        }

    /**
     * 扫码方式参数是否展开的存储
     */
    var isExpanded: Boolean
        get() {
            return sharedPreferences.getBoolean(KEY_IS_EXPANDED, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_IS_EXPANDED, value)
            editor.apply()
        }

    /**
     * 显示“添加到主屏幕”提示
     */
    var showAddToDesktop: Boolean
        get() {
            // Defaults to true, so the add-to-home-screen prompt shows until it is turned off.
            return sharedPreferences.getBoolean(KEY_SHOW_ADD_TO_DESKTOP, true)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_SHOW_ADD_TO_DESKTOP, value)
            editor.apply()
        }

    var showPartialHelp: Boolean
        get() {
            // The help hint defaults to shown.
            return sharedPreferences.getBoolean(KEY_SHOW_PARTIAL_HELP, true)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_SHOW_PARTIAL_HELP, value)
            editor.apply()
        }

    //入口 视觉
    var showVideoEntry: Boolean
        get() {
            // The video entry defaults to shown.
            return sharedPreferences.getBoolean(KEY_SHOW_VIDEO_ENTRY, true)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_SHOW_VIDEO_ENTRY, value)
            editor.apply()
        }

    /**
     * 功能标记 手动扫码
     */
    var enableManualScan: Boolean
        get() {
            // Manual scanning is off by default, unlike the voice and vibration flags below.
            return sharedPreferences.getBoolean(KEY_ENABLE_MANUAL_SCAN, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_ENABLE_MANUAL_SCAN, value)
            editor.apply()
        }

    /**
     * 功能标记 提示音
     */
    var enableVoicePrompt: Boolean
        get() {
            // Read by MediaPlayerHelper on every call; true by default, so prompts play until
            // disabled.
            return sharedPreferences.getBoolean(KEY_ENABLE_VOICE_PROMPT, true)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_ENABLE_VOICE_PROMPT, value)
            editor.apply()
        }

    /**
     * 功能标记 振动
     */
    var enableVibration: Boolean
        get() {
            // Read by VibrateShortHelper on every call; defaults to true.
            return sharedPreferences.getBoolean(KEY_ENABLE_VIBRATION, true)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_ENABLE_VIBRATION, value)
            editor.apply()
        }
}
