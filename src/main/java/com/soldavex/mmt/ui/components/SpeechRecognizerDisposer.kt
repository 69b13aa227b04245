/*
 * Result object for a DisposableEffect: when the effect leaves composition, dispose logs and
 * destroys whichever SpeechRecognizer the shared state holds at that moment.
 */
package com.soldavex.mmt.ui.components

import android.speech.SpeechRecognizer
import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * 组件销毁时释放 SpeechRecognizer
 * 逻辑：onDispose { ... }
 *
 * @param speechRecognizer 语音识别引擎状态，用于销毁识别器
 */
class SpeechRecognizerDisposer(
    private val speechRecognizer: MutableState<SpeechRecognizer?>
) : DisposableEffectResult {
    /*
     * 清理 SpeechRecognizer 资源
     */
    override fun dispose() {
        Log.d("V2T_Component", "清理SpeechRecognizer资源")
        // The ?. call skips destroy when the state holds null.
        speechRecognizer.value?.destroy()
    }
}
