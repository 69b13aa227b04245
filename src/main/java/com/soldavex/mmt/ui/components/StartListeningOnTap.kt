package com.soldavex.mmt.ui.components

import android.content.Context
import android.speech.SpeechRecognizer
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * 开始监听动作：手势开始时触发
 * 逻辑：{ startListening() }
 *
 * @param permissionLauncher 权限申请启动器
 * @param context 上下文
 * @param isDeviceSupported 设备是否支持语音识别的状态
 * @param errorMessage 错误信息文本状态
 * @param showError 是否显示错误提示的状态
 * @param hasPermission 是否已授予录音权限的状态
 * @param speechRecognizer 语音识别引擎状态
 * @param isListening 是否在监听的状态
 */
class StartListeningOnTap(
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val context: Context,
    private val isDeviceSupported: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val showError: MutableState<Boolean>,
    private val hasPermission: MutableState<Boolean>,
    private val speechRecognizer: MutableState<SpeechRecognizer?>,
    private val isListening: MutableState<Boolean>
) : (Offset) -> Unit {
    /**
     * @param offset 手势起始位置（未使用）
     */
    override fun invoke(offset: Offset) {
        // The tap offset is ignored. Arguments are positional, and four of them are
        // MutableState<Boolean>, so swapping any of those still compiles. The same holders are
        // passed on, so any value startListening writes is seen by the caller's UI.
        startListening(
            permissionLauncher,
            context,
            isDeviceSupported,
            errorMessage,
            showError,
            hasPermission,
            speechRecognizer,
            isListening
        )
    }
}
