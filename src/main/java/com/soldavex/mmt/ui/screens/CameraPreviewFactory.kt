/*
 * Builds a camera preview view and, once the camera provider is ready, binds a back-camera preview
 * and a barcode analysis stage to the lifecycle owner. Each analysed frame goes through the ML Kit
 * barcode scanner. A code must appear in three consecutive analysed frames before its bounding box
 * is mapped with the current preview size, padded, held steady against jitter and passed to
 * onBarcodeScanned. The bound Camera is published through cameraControlState with the requested
 * torch and zoom applied. The scanner and analysis executor are released when the lifecycle owner
 * is destroyed.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.Log
import android.util.Size
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executors
import kotlin.math.abs

/**
 * Used as a (Context) -> PreviewView factory. flashLightOn and zoomState are applied only once,
 * right after binding inside invoke.
 */
internal class CameraPreviewFactory(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val previewWidthState: MutableState<Int>,
    private val previewHeightState: MutableState<Int>,
    private val lifecycleOwner: LifecycleOwner,
    private val flashLightOn: Boolean,
    private val zoomState: Float,
    private val scanTypeProvider: ScanTypeProvider,
    private val context: Context,
    private val onBarcodeScanned: (String, Rect) -> Unit,
    private val cameraControlState: MutableState<Camera?>
) : (Context) -> PreviewView {
    /**
     * Returns the view at once. Binding happens later, on the main executor, when the provider
     * future completes, so cameraControlState is unchanged until then.
     */
    override fun invoke(ctx: Context): PreviewView {
        val previewView = PreviewView(ctx).apply {
            setBackgroundColor(Color.BLACK)
            scaleType = PreviewView.ScaleType.FILL_CENTER
            // Width and height are refreshed on every layout change, so the box mapping uses the
            // current on-screen size. Before the first layout they hold whatever value the caller
            // gave them.
            addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                previewWidthState.value = right - left
                previewHeightState.value = bottom - top
            }
        }
        // A single background thread runs the analyzer. It is shut down only when lifecycleOwner
        // reaches ON_DESTROY.
        val cameraExecutor = Executors.newSingleThreadExecutor()
        cameraProviderFuture.addListener({
            try {
                val cameraProvider = cameraProviderFuture.get()
                // Clears earlier bindings on this provider so the preview and analysis use cases
                // below can be bound afresh.
                cameraProvider.unbindAll()
                val preview = Preview.Builder()
                    .setTargetResolution(Size(1280, 720))
                    .build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                // KEEP_ONLY_LATEST drops camera frames that arrive while one is still open, so the
                // stability count runs over analysed frames, not over every camera frame.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setTargetResolution(Size(1280, 720))
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                val barcodeScanner = BarcodeScanning.getClient()
                lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        barcodeScanner.close()
                        cameraExecutor.shutdown()
                    }
                })

                // These locals are captured by the analyzer closure and carry tracking state from
                // one frame to the next.
                var lastScannedCode: String? = null
                var scanCounter = 0
                var lastReportedRect: Rect? = null
                // Example: a code seen in analysed frames 1, 2 and 3 reaches a count of 3 on frame
                // 3. It is reported then and in every later frame where it stays visible.
                val STABLE_THRESHOLD = 3
                // Measured in preview-space pixels: a rectangle counts as unchanged only if every
                // edge moved by less than 20.
                val RECT_JITTER_THRESHOLD = 20

                imageAnalysis.setAnalyzer(cameraExecutor) { imageProxy ->
                    val mediaImage = imageProxy.image
                    if (mediaImage != null) {
                        val image = InputImage.fromMediaImage(
                            mediaImage,
                            imageProxy.imageInfo.rotationDegrees
                        )
                        val task = barcodeScanner.process(image)
                        task.addOnSuccessListener { barcodes ->
                            if (barcodes.isEmpty()) {
                                scanCounter = 0
                                lastScannedCode = null
                                lastReportedRect = null
                                return@addOnSuccessListener
                            }
                            // When one frame holds two supported codes with different values, the
                            // code already being tracked keeps its count and the other is skipped.
                            val trackedInFrame = lastScannedCode != null &&
                                barcodes.any { it.rawValue == lastScannedCode }
                            for (barcode in barcodes) {
                                // Both branches read the allowed formats from a new
                                // PDScanTypeManager, created for each barcode in each frame. A
                                // format outside that list takes the toast branch below.
                                val list = when (scanTypeProvider) {
                                    ScanTypeProvider.GoodsScanType -> {
                                        // 货物扫描类型
                                        PDScanTypeManager(context).scanTypes
                                    }
                                    else -> {
                                        PDScanTypeManager(context).scanTypes
                                    }
                                }

                                if (list.contains(barcode.format)) {
                                    // A barcode without a raw value is skipped and leaves the
                                    // counters as they are.
                                    val rawValue = barcode.rawValue ?: continue

                                    // 连续帧检测逻辑
                                    if (rawValue == lastScannedCode) {
                                        scanCounter++
                                    } else {
                                        // A different value starts a new streak at 1 and drops the
                                        // cached rectangle, unless the tracked code is also
                                        // present in this frame.
                                        if (trackedInFrame) continue
                                        lastScannedCode = rawValue
                                        scanCounter = 1
                                        // 重置rect缓存，因为是新条码
                                        lastReportedRect = null
                                    }
                                    // The callback also needs a bounding box, so a barcode past
                                    // the threshold with a null box is not reported.
                                    if (scanCounter >= STABLE_THRESHOLD) {
                                        val originalRect = barcode.boundingBox
                                        originalRect?.let {
                                            // transformBoundingBox receives the image-space box
                                            // with the image size, the current preview size and
                                            // the frame rotation. Its result is then padded and
                                            // compared with the cached rectangle.
                                            var frameRect = transformBoundingBox(
                                                it,
                                                imageProxy.width,
                                                imageProxy.height,
                                                previewWidthState.value,
                                                previewHeightState.value,
                                                imageProxy.imageInfo.rotationDegrees
                                            )
                                            // Pads 20 pixels on every side. Example:
                                            // (100,200,300,400) becomes (80,180,320,420).
                                            frameRect = Rect(
                                                frameRect.left - 20,
                                                frameRect.top - 20,
                                                frameRect.right + 20,
                                                frameRect.bottom + 20
                                            )
                                            // 判断矩形变化是否小于容忍度，如果是则使用缓存的矩形
                                            if (lastReportedRect != null) {
                                                // The !! is needed because lastReportedRect is a
                                                // captured var, which Kotlin cannot smart-cast.
                                                val leftDiff = abs(frameRect.left - lastReportedRect!!.left)
                                                val topDiff = abs(frameRect.top - lastReportedRect!!.top)
                                                val rightDiff = abs(frameRect.right - lastReportedRect!!.right)
                                                val bottomDiff = abs(frameRect.bottom - lastReportedRect!!.bottom)

                                                // Example: cached (80,180,320,420) and new
                                                // (90,185,330,425) give diffs 10, 5, 10 and 5, so
                                                // the cached box is reused. A shift of 20 on any
                                                // edge replaces it. Slow drift is compared with the
                                                // cached box, not with the previous frame.
                                                if (leftDiff < RECT_JITTER_THRESHOLD &&
                                                    topDiff < RECT_JITTER_THRESHOLD &&
                                                    rightDiff < RECT_JITTER_THRESHOLD &&
                                                    bottomDiff < RECT_JITTER_THRESHOLD) {
                                                    // 变化小于容忍度，使用之前的矩形
                                                    frameRect = lastReportedRect!!
                                                } else {
                                                    // 变化超过容忍度，更新缓存并使用新矩形
                                                    lastReportedRect = frameRect
                                                }
                                            } else {
                                                // 没有缓存的矩形，直接使用并更新缓存
                                                lastReportedRect = frameRect
                                            }
                                            // Debug output: the raw box, the rotation, and the
                                            // preview-to-image scale ratios with their inputs.
                                            Log.d("FrameRectInfo", "rect value: ${it.flattenToString()}")
                                            Log.d("FrameRectInfo", "rotationDegrees value: ${imageProxy.imageInfo.rotationDegrees} ")
                                            Log.d("FrameRectInfo", "scaleX value: ${previewWidthState.value.toFloat() / imageProxy.width} ${previewWidthState.value.toFloat()} ${imageProxy.width}")
                                            Log.d("FrameRectInfo", "scaleY value: ${previewHeightState.value.toFloat() / imageProxy.height} ${previewHeightState.value.toFloat()} ${imageProxy.height}")
                                            // 只有在连续检测到相同内容后才调用回调
                                            onBarcodeScanned(rawValue, frameRect)
                                        }
                                    }
                                } else {
                                    // Shown once per unsupported barcode in each analysed frame.
                                    // The tracking state is left untouched.
                                    Toast.makeText(
                                        context,
                                        "不支持的条码格式, 请点击右上角设置开启对应类型",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    Log.d("BarcodeFilter", "不支持的条码格式: ${barcode.format}")
                                }
                            }
                        }.addOnFailureListener { e ->
                            Log.e("BarcodeScanning", "Barcode scanning failed", e)
                        }.addOnCompleteListener {
                            // Runs after success or failure. It releases the frame so the analyzer
                            // can receive the next one, because ImageAnalysis delivers no new
                            // frame until the current proxy is closed.
                            imageProxy.close()
                        }
                    }
                }
                val cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build()
                // Ties the start and stop of the preview and analysis to lifecycleOwner.
                val camera = cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    cameraSelector,
                    preview,
                    imageAnalysis
                )
                // Exposes the bound camera to the caller, then applies the torch and zoom values
                // captured when this factory was built.
                cameraControlState.value = camera
                camera.cameraControl.enableTorch(flashLightOn)
                camera.cameraControl.setZoomRatio(zoomState)
            } catch (e: Exception) {
                // Any failure to get the provider or to bind is only logged. The preview view was
                // already returned, without a camera attached.
                Log.e("CameraPreview", "Camera initialization failed", e)
            }
        }, ContextCompat.getMainExecutor(ctx))
        return previewView
    }
}
