/*
 * Shows a round button that starts Android speech recognition on a long press and stops it when
 * the drag ends or is cancelled. The first recognized phrase is shown in a card and passed to
 * onTextRecognized. On first composition a LaunchedEffect checks device support and the
 * RECORD_AUDIO permission. Until that check finishes only a progress indicator is drawn, and an
 * unsupported device gets a static message instead of the button. The SpeechRecognizer lives in
 * remembered state: it is created once permission and support are both true, replaced after each
 * result or error, and destroyed when the composable leaves. Recognizer errors, permission denial
 * and empty results all set errorMessage and showError, which drive a single AlertDialog.
 */
package com.soldavex.mmt.ui.components

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * 语音转文字组件
 * 长按开始录音，松手结束录音，返回识别文字
 */
@Composable
fun VoiceToTextComponent(
    onTextRecognized: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Drives the button color and scale, the ripple and the status text; it becomes true only once
    // startListening has a recognizer, and a stop, a result or an error clears it.
    var isListening by remember { mutableStateOf(false) }
    // Keeps the last non-empty result, so the card stays visible after a later attempt fails.
    var recognizedText by remember { mutableStateOf("") }
    // Starts false and is set only by the init effect (when the device is supported) and by the
    // permission launcher; each change re-keys the recognizer-creating effect.
    var hasPermission by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    var showError by remember { mutableStateOf(false) }
    var isDeviceSupported by remember { mutableStateOf(true) }
    // Gates all rendering, so the button cannot be pressed before support and permission are
    // known.
    var isInitialized by remember { mutableStateOf(false) }
    
    // 获取动画缩放值
    val scale by animateFloatAsState(
        targetValue = if (isListening) 1.2f else 1f,
        animationSpec = tween(300),
        label = "scale"
    )
    
    // 获取波纹动画值
    val ripple by animateFloatAsState(
        targetValue = if (isListening) 2f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Restart
        ),
        label = "ripple"
    )

    // 初始化设备支持检查和权限状态
    LaunchedEffect(Unit) {
        Log.d("V2T_Component", "开始初始化语音转文字组件")
        // Support is checked before permission; on an unsupported device the permission is never
        // read and stays false, so no recognizer is ever created.
        isDeviceSupported = checkDeviceSupport(context)
        if (!isDeviceSupported) {
            errorMessage = "当前设备不支持语音转文字功能\n可能原因：\n• Android版本过低（需要4.1+）\n• 设备缺少语音识别服务\n• 未安装Google语音服务"
            showError = true
            Log.e("V2T_Component", "设备不支持语音转文字功能")
        } else {
            // A granted permission here re-keys the effect at 198, which creates the first
            // recognizer.
            hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            Log.d("V2T_Component", "权限状态: $hasPermission")
        }
        // Set in both branches, so the UI leaves the loading state even when the device is
        // unsupported.
        isInitialized = true
        Log.d("V2T_Component", "初始化完成 - 设备支持: $isDeviceSupported, 权限状态: $hasPermission")
    }

    // 权限请求
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        hasPermission = isGranted
        // A grant only updates state and does not start listening, so the user must long-press
        // again after allowing the permission.
        Log.d("V2T_Component", "权限请求结果: $isGranted")
        if (!isGranted) {
            errorMessage = "需要录音权限才能使用语音识别功能"
            showError = true
        }
    }

    // 语音识别器实例
    var speechRecognizer by remember { mutableStateOf<SpeechRecognizer?>(null) }

    // 语音识别回调
    val recognitionListener = remember {
        // Remembered once for the whole composition; it writes through the delegated state vars,
        // so it always updates the live values and can swap out speechRecognizer itself.
        object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                Log.d("V2T_Component", "准备开始语音识别")
            }

            override fun onBeginningOfSpeech() {
                Log.d("V2T_Component", "开始检测到语音输入")
            }

            override fun onRmsChanged(rmsdB: Float) {
                // 可以用来显示音量变化
            }

            override fun onBufferReceived(buffer: ByteArray?) {
                // 音频数据缓冲回调
            }

            override fun onEndOfSpeech() {
                Log.d("V2T_Component", "语音输入结束")
            }

            /**
             * The recognizer may report an error instead of onResults, for example when nothing
             * was heard after a stop.
             */
            override fun onError(error: Int) {
                Log.e("V2T_Component", "语音识别错误: $error")
                isListening = false
                // Maps known codes to messages; for example ERROR_NO_MATCH gives the "no speech
                // detected" text, and any code not listed falls through to the generic retry
                // message.
                errorMessage = when (error) {
                    SpeechRecognizer.ERROR_AUDIO -> "录音失败，请检查麦克风"
                    SpeechRecognizer.ERROR_CLIENT -> "客户端错误，请重试"
                    SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "权限不足，请授予录音权限"
                    SpeechRecognizer.ERROR_NETWORK -> "网络错误，请检查网络连接"
                    SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "网络超时，请重试"
                    SpeechRecognizer.ERROR_NO_MATCH -> "未检测到语音，请重试"
                    SpeechRecognizer.ERROR_SERVER -> "服务器错误，请重试"
                    SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "录音超时，请重试"
                    else -> "语音识别失败，请重试"
                }
                showError = true
                // The used instance is destroyed and a fresh one created, so the next press starts
                // from a clean recognizer; the new instance gets its listener only in
                // startListening.
                speechRecognizer?.destroy()
                // May store null when recognition is no longer available; startListening then
                // tries to create an instance again.
                speechRecognizer = createSpeechRecognizer(isDeviceSupported, context)
            }

            override fun onResults(results: Bundle?) {
                Log.d("V2T_Component", "语音识别完成，开始解析结果")
                isListening = false
                // EXTRA_MAX_RESULTS is 1, so the list is expected to hold a single candidate, and
                // only index 0 is used.
                val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (!matches.isNullOrEmpty()) {
                    val text = matches[0]
                    Log.d("V2T_Component", "识别结果: $text")
                    // The card text is updated before the caller's callback runs.
                    recognizedText = text
                    onTextRecognized(text)
                } else {
                    Log.w("V2T_Component", "识别结果为空")
                    errorMessage = "未识别到有效语音，请重试"
                    showError = true
                }
                // Same reset as in onError, so every finished attempt leaves a fresh, unstarted
                // recognizer behind.
                speechRecognizer?.destroy()
                speechRecognizer = createSpeechRecognizer(isDeviceSupported, context)
            }

            override fun onPartialResults(partialResults: Bundle?) {
                // 部分结果回调
            }

            override fun onEvent(eventType: Int, params: Bundle?) {
                // 事件回调
            }
        }
    }

    // 权限或设备支持状态变化时创建语音识别器
    LaunchedEffect(hasPermission, isDeviceSupported) {
        // Runs on first composition, when hasPermission is still false so nothing happens, then
        // again whenever either key changes, creating an instance only when both are true.
        if (hasPermission && isDeviceSupported) {
            speechRecognizer = createSpeechRecognizer(isDeviceSupported, context)
        }
    }

    // 清理资源
    DisposableEffect(Unit) {
        // Reads the current state value at disposal, so it destroys whichever instance replaced
        // the original after results or errors.
        onDispose {
            // 组件销毁时释放语音识别器
            speechRecognizer?.destroy()
        }
    }

    // 开始语音识别
    fun startListening() {
        // Checks run in order: support, then permission, then recognizer; a missing permission
        // launches the system prompt and returns without listening.
        if (!isDeviceSupported) {
            errorMessage = "当前设备不支持语音转文字功能"
            showError = true
            return
        }
        
        if (!hasPermission) {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        
        // 确保语音识别器已创建
        if (speechRecognizer == null) {
            // Covers the case where a recreate after a result or error returned null, or the
            // effect has not yet produced an instance.
            speechRecognizer = createSpeechRecognizer(isDeviceSupported, context)
        }
        // If creation still yields null, nothing starts and isListening stays false, so the press
        // gives no visible feedback.
        speechRecognizer?.let { recognizer ->
            Log.d("V2T_Component", "开始语音识别")
            isListening = true
            // A new attempt clears any previous error and hides the dialog.
            errorMessage = ""
            showError = false
            
            val recognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                // Locale.CHINESE.toString() yields the plain language code "zh", which is passed
                // as the recognition language.
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINESE.toString())
                // Partial results are requested, but onPartialResults ignores them, so only the
                // final result reaches the UI.
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            }
            
            // The listener is attached on every start because the recognizer instance is replaced
            // after each result or error.
            recognizer.setRecognitionListener(recognitionListener)
            recognizer.startListening(recognizerIntent)
        }
    }

    // 停止语音识别
    fun stopListening() {
        // Called on drag end or cancel, and also when startListening only launched the permission
        // prompt.
        Log.d("V2T_Component", "停止语音识别")
        // Only ends audio capture; the final result or error arrives later through the listener,
        // which then resets the recognizer.
        speechRecognizer?.stopListening()
        // Cleared immediately, so the button returns to idle while recognition is still finishing.
        isListening = false
    }

    // 只有在初始化完成后才渲染UI
    if (!isInitialized) {
        // 显示加载状态
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Shown only while the init effect runs; the return below skips all other UI.
            CircularProgressIndicator()
        }
        return
    }
    
    // 如果设备不支持，显示提示信息
    if (!isDeviceSupported) {
        // Replaces the button entirely; there is no way to start recognition on this path.
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = Color.Gray
            )
            
            Spacer(modifier = Modifier.height(16.dp))
            
            Text(
                text = "设备不支持语音转文字功能",
                color = Color.Gray,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            Text(
                text = "请检查设备版本或安装Google语音服务",
                color = Color.Gray,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
            
        // On this path the dialog carries the longer message set during init, until the user
        // dismisses it.
        if (showError) {
            AlertDialog(
                onDismissRequest = { showError = false },
                confirmButton = {
                    TextButton(onClick = { showError = false }) {
                        Text(text = "确定")
                    }
                },
                title = {
                    Text(text = "提示")
                },
                text = {
                    Text(text = errorMessage)
                }
            )
        }
        // Returning here keeps the recording button from being composed on unsupported devices.
        return
    }
    
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 录音按钮区域
        Box(
            modifier = Modifier.size(120.dp),
            contentAlignment = Alignment.Center
        ) {
            // 波纹动画背景
            if (isListening) {
                // Drawn under the button only while listening; ripple scales it between 1 and 2 on
                // a repeating one-second loop.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .scale(ripple)
                        .background(
                            color = Color.Blue.copy(alpha = 0.3f),
                            shape = CircleShape
                        )
                )
            }
            
            // 录音按钮
            FloatingActionButton(
                onClick = { /* 长按开始 */ },
                modifier = Modifier
                    .size(80.dp)
                    .scale(scale)
                    .pointerInput(Unit) {
                        // Press and release are taken from the long-press drag start and the drag
                        // end or cancel; onDrag is an empty handler because the parameter is required.
                        detectDragGesturesAfterLongPress(
                            onDragStart = {
                                startListening()
                            },
                            onDragEnd = {
                                // 松手停止录音
                                stopListening()
                            },
                            onDragCancel = {
                                stopListening()
                            },
                            onDrag = { _, _ -> }
                        )
                    },
                containerColor = if (isListening) Color.Red else Color.Blue,
                contentColor = Color.White
            ) {
            }
        }
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // 状态文字
        Text(
            text = if (isListening) "请说话..." else "长按开始录音",
            color = if (isListening) Color.Red else Color.Gray,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // 识别结果显示
        if (recognizedText.isNotEmpty()) {
            // Appears after the first successful result and then stays, showing the latest text.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.Gray.copy(alpha = 0.1f)
                )
            ) {
                Text(
                    text = recognizedText,
                    modifier = Modifier.padding(16.dp),
                    color = Color.Black,
                    fontSize = 16.sp
                )
            }
        }
        
        // 错误提示对话框
        if (showError) {
            // Shared by recognizer errors, permission denial and empty results; dismissing only
            // hides it and leaves errorMessage until the next start.
            AlertDialog(
                onDismissRequest = { showError = false },
                confirmButton = {
                    TextButton(onClick = { showError = false }) {
                        Text(text = "确定")
                    }
                },
                title = {
                    Text(text = "提示")
                },
                text = {
                    Text(text = errorMessage)
                }
            )
        }
    }
}

/**
 * 检查设备是否支持语音转文字功能
 */
private fun checkDeviceSupport(context: android.content.Context): Boolean {
    // Both checks below must pass for the device to count as supported.
    Log.d("V2T_Component", "检查设备支持情况 - Android版本: ${android.os.Build.VERSION.SDK_INT}")
    
    // 检查是否有语音识别服务
    val recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(context)
    Log.d("V2T_Component", "设备语音识别支持状态: $recognitionAvailable")
    // Without a recognition service there is no need to query activities.
    if (!recognitionAvailable) {
        Log.w("V2T_Component", "设备不支持语音识别功能")
        return false
    }
    
    // 检查RecognizerIntent是否可用
    val packageManager = context.packageManager
    val intent = android.content.Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
    // Lists activities that can handle ACTION_RECOGNIZE_SPEECH; an empty list marks the device
    // unsupported even when the recognition service exists.
    val resolveInfoList = packageManager.queryIntentActivities(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
    val resolveInfoAvailable = resolveInfoList.isNotEmpty()
    Log.d("V2T_Component", "语音识别服务可用性: $resolveInfoAvailable")
    
    return resolveInfoAvailable
}

/**
 * 创建语音识别器
 */
private fun createSpeechRecognizer(
    isDeviceSupported: Boolean,
    context: android.content.Context
): SpeechRecognizer? {
    // Availability is rechecked on every call, so each replacement after a result or error can
    // come back null; all callers use safe calls on the result.
    return if (isDeviceSupported && SpeechRecognizer.isRecognitionAvailable(context)) {
        Log.d("V2T_Component", "创建新的SpeechRecognizer实例")
        SpeechRecognizer.createSpeechRecognizer(context)
    } else {
        Log.e("V2T_Component", "无法创建SpeechRecognizer - 设备不支持")
        null
    }
}
