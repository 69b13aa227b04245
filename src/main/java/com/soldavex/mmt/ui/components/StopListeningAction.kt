package com.soldavex.mmt.ui.components

import android.speech.SpeechRecognizer
import androidx.compose.runtime.MutableState

/**
 * 停止监听动作：手势结束时触发
 * 逻辑：{ stopListening() }
 *
 * @param speechRecognizer 语音识别引擎状态
 * @param isListening 是否在监听的状态
 */
class StopListeningAction(
    private val speechRecognizer: MutableState<SpeechRecognizer?>,
    private val isListening: MutableState<Boolean>
) : () -> Unit {
    /*
     * 停止语音识别
     */
    override fun invoke(){
        // Uses no gesture data; give it the same holders the start action received.
        stopListening(speechRecognizer, isListening)
    }
}
