/*
 * Renders a round microphone button that toggles speech recognition with the Huawei ML Kit ASR
 * recognizer and passes recognized text to onResult. A tap while idle checks the RECORD_AUDIO
 * permission and, if it is missing, requests it and stops. Otherwise the tap builds a recognizer
 * with a listener, starts it and marks the state as listening. A tap while listening destroys the
 * recognizer. The remembered isListening and asrRecognizer holders are shared by the click
 * handler, the listener callbacks and the dispose effect, and each path that ends a session
 * destroys the recognizer, nulls the holder and clears the flag.
 */
package com.soldavex.mmt.ui.components

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.huawei.hms.mlsdk.asr.MLAsrListener
import com.huawei.hms.mlsdk.asr.MLAsrRecognizer

@Composable
fun MicrophoneSpeechToText(
    onResult: (String) -> Unit
) {
    val context = LocalContext.current
    // Drives the toggle: false means the next tap starts a session, and true means the next tap
    // cancels it.
    val isListening = remember { mutableStateOf(false) }
    // Holds the live recognizer so that the dispose effect, the stop tap and the listener
    // callbacks all destroy the same instance.
    val asrRecognizer = remember { mutableStateOf<MLAsrRecognizer?>(null) }
    val recognizedText = remember { mutableStateOf("") }

    // 页面销毁时释放 ASR 资源
    DisposableEffect(Unit) {
        // Runs when the button leaves composition, so a recognizer that is still running is not
        // left alive after the screen is gone.
        onDispose {
            asrRecognizer.value?.destroy()
            asrRecognizer.value = null
            isListening.value = false
        }
    }

    FloatingActionButton(
        onClick = {
            val activity = context as? Activity

            if (!isListening.value) {
                // ✅ 检查是否已经授予麦克风权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // ❌ 没权限，请求权限并终止点击操作
                    ActivityCompat.requestPermissions(
                        activity ?: return@FloatingActionButton,
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        1001
                    )
                    // After the request, the tap ends without starting, so the user must tap again
                    // once permission is granted. If the context is not an Activity, the elvis
                    // return above skips the request as well.
                    return@FloatingActionButton
                }

                // ✅ 权限已授权，创建 ASR 实例
                val listener = object : MLAsrListener {
                    override fun onStartingOfSpeech() = Unit
                    override fun onVoiceDataReceived(data: ByteArray?, energy: Float, bundle: Bundle?) = Unit

                    override fun onRecognizingResults(partialResults: Bundle?) {
                        // Partial results can arrive many times per session, so onResult may be
                        // called repeatedly with the text recognized so far. A null bundle or a
                        // missing key yields an empty string.
                        val recognizedText = partialResults?.getString("results_recognizing") ?: ""
                        onResult(recognizedText)
                    }

                    override fun onResults(results: Bundle?) {
                        val finalText = results?.getString("results_recognized") ?: ""
                        // The final text is delivered before teardown, so onResult runs while
                        // isListening is still true.
                        onResult(finalText)
                        isListening.value = false
                        asrRecognizer.value?.destroy()
                        asrRecognizer.value = null
                    }

                    // Errors end the session without calling onResult, and both the error code and
                    // the message are ignored.
                    override fun onError(error: Int, message: String?) {
                        isListening.value = false
                        asrRecognizer.value?.destroy()
                        asrRecognizer.value = null
                    }

                    override fun onStartListening() = Unit
                    override fun onState(state: Int, params: Bundle?) {}
                }


                // A fresh recognizer is created for every session because each end path destroys
                // the previous one.
                val recognizer = MLAsrRecognizer.createAsrRecognizer(context)
                recognizer.setAsrListener(listener)

                // The language and feature extras go only to startRecognizing, and the intent is
                // never used to launch an activity.
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra("LANGUAGE", "zh-CN")
                    .putExtra("FEATURE", 11)

                recognizer.startRecognizing(intent)
                // The recognizer is stored only after startRecognizing returns, and the listener
                // callbacks rely on this reference to destroy it.
                asrRecognizer.value = recognizer
                isListening.value = true
            } else {
                // Stopping by tap only tears the session down, and this branch passes no text to
                // onResult.
                asrRecognizer.value?.destroy()
                asrRecognizer.value = null
                isListening.value = false
            }
        },
        modifier = Modifier
            .size(64.dp),
        shape = CircleShape,
        containerColor = Color(0xFF4CAF50).copy(alpha = 0.8f),
        elevation = FloatingActionButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        )
    ) {
        // The same microphone icon is shown whether or not a session is running.
        Icon(
            imageVector = Icons.Default.Mic,
            contentDescription = "开始语音识别",
            tint = Color.White
        )
    }
}
