/*
 * Shows a full-screen camera barcode scanner and hands the scanned or typed code on to the next
 * screen. ScanCodeMLScreen holds the UI state (flash, zoom, the latest code and its box) and
 * passes it down to CameraPreview. CameraPreview builds the camera view through
 * CameraPreviewFactory and draws the box and value on top, and each detection comes back up
 * through the onBarcodeScanned callback. A code leaves the screen at once when auto-scan is on, or
 * when the confirm button is pressed. router picks the path: "add" and "history" open a route
 * built from the code and drop the scanner from the back stack, while any other value writes the
 * code under "code" into the previous entry's saved state and pops back. transformBoundingBox maps
 * a box from image pixels to preview pixels for a preview that fills its view and crops the
 * overflow.
 */
package com.soldavex.mmt.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import com.soldavex.mmt.R
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.utils.MyConfigPrefs

/**
 * router decides where a code goes: "add", "history", or anything else (the default empty string
 * included), which returns the code to the previous screen.
 */
@Composable
fun ScanCodeMLScreen(
    navController: NavController,
    router: String = "",
    scanTypeProvider: ScanTypeProvider = ScanTypeProvider.GoodsScanType
) {
    val context = LocalContext.current
    val flashLightOn = remember { mutableStateOf(false) }
    // Holds the code being handed on; the confirm button copies barcodeValue into it and then
    // tests that copy for blankness before navigating.
    val scanResult = remember { mutableStateOf<String?>(null) }
    // barcodeRect and barcodeValue are the latest detection; CameraPreview draws its overlay only
    // when both are non-null, and the manual field edits barcodeValue directly.
    val barcodeRect = remember { mutableStateOf<Rect?>(null) }
    val barcodeValue = remember { mutableStateOf<String?>(null) }
    // Starts from the current grant, so a user who has already allowed the camera sees the preview
    // on first composition with no dialog.
    var hasCameraPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        )
    }
    // Zoom ratio, kept between 1 and 5 by the zoom buttons in steps of 0.1.
    val zoomState = remember { mutableStateOf(1f) }

    // The launcher result replaces hasCameraPermission, so a grant recomposes the Box and starts
    // CameraPreview, while a denial leaves only the buttons on screen.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) {
        hasCameraPermission = it
    }

    // State to manage showing the dialog
    val showCameraPurposeDialog = remember { mutableStateOf(!hasCameraPermission) }
    
    // The dialog shows only until one of its buttons is pressed, since either button clears
    // showCameraPurposeDialog; the empty onDismissRequest keeps a tap outside or a back press from
    // closing it.
    if (showCameraPurposeDialog.value && !hasCameraPermission) {
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(
                    onClick = {
                        // Ask for the camera permission after explaining its purpose
                        showCameraPurposeDialog.value = false
                        launcher.launch(Manifest.permission.CAMERA)
                    },
                    content = ComposableSingletonsScanCodeMLScreenKt.confirmText
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { showCameraPurposeDialog.value = false },
                    content = ComposableSingletonsScanCodeMLScreenKt.cancelText
                )
            },
            title = ComposableSingletonsScanCodeMLScreenKt.cameraPurposeTitle,
            text = ComposableSingletonsScanCodeMLScreenKt.cameraPurposeText
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Without permission no preview is composed, but the close, settings, flash, zoom and
        // confirm controls are still drawn.
        if (hasCameraPermission) {
            // Each callback overwrites the last code and box, so the overlay follows the newest
            // detection.
            CameraPreview(
                onBarcodeScanned = { barcode, rect ->
                    // Save the scan result
                    barcodeValue.value = barcode
                    barcodeRect.value = rect

                    if (MyConfigPrefs.isAutoScanEnabled) {
                        // With auto-scan on, every successful frame hands the result on for the
                        // router at once, with no need to press the confirm button.
                        scanResult.value = barcodeValue.value
                        // Same routing as the confirm button, but here the code comes straight
                        // from the detection callback rather than through the confirm button's
                        // blank check.
                        when (router) {
                            "add" -> navController.navigate(Routes.genAddRoute(barcode)) {
                                addRouteNavOptions()
                            }
                            "history" -> navController.navigate(Routes.genHistoryRoute(barcode)) {
                                historyRouteNavOptions()
                            }
                            else -> {
                                // With no previous entry the ?. chain skips the write and only the
                                // pop runs.
                                navController.previousBackStackEntry
                                    ?.savedStateHandle
                                    ?.set("code", barcodeValue.value)
                                navController.popBackStack()
                            }
                        }
                    }
                },
                flashLightOn = flashLightOn.value,
                barcodeRect = barcodeRect.value,
                barcodeValue = barcodeValue.value,
                zoomState = zoomState.value,
                modifier = Modifier.fillMaxSize()
            )
        }

        // Close Button (Top-Left Corner)
        FloatingActionButton(
            onClick = {
                scanResult.value = null
                barcodeRect.value = null
                barcodeValue.value = null
                navController.previousBackStackEntry
                    ?.savedStateHandle
                    ?.set("code", "")
                navController.popBackStack()
            },
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopStart), // Top-Left
            shape = CircleShape,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            content = ComposableSingletonsScanCodeMLScreenKt.backIcon
        )

        // Settings Button (Top-Right Corner)
        FloatingActionButton(
            onClick = {
                when (scanTypeProvider) {
                    ScanTypeProvider.GoodsScanType -> {
                        navController.navigate("scan_settings")
                    }

                    else -> {
                        navController.navigate("scan_settings")
                    }
                }
            },

            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopEnd), // Top-Right
            shape = CircleShape,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            content = ComposableSingletonsScanCodeMLScreenKt.settingsIcon
        )

        // Flashlight Toggle Button (Bottom-Left Corner)
        FloatingActionButton(
            onClick = { flashLightOn.value = !flashLightOn.value },
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.BottomStart), // Bottom-Left
            shape = CircleShape,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        ) {
            // The icon follows flashLightOn; the torch itself is switched by the LaunchedEffect in
            // CameraPreview when this value changes.
            Icon(
                painter = if (flashLightOn.value) painterResource(R.drawable.flash_on_white) else painterResource(
                    R.drawable.flash_off
                ),
                contentDescription = "Flashlight",
            )
        }

        // Zoom In and Zoom Out Buttons (Bottom-Right Corner)
        Column(
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.BottomEnd), // Bottom-Right
            verticalArrangement = Arrangement.spacedBy(16.dp), // Space between buttons
            horizontalAlignment = Alignment.Start
        ) {

            // Zoom out subtracts 0.1 and clamps at 1, so from 1.05 a press gives 1.0, not 0.95.
            FloatingActionButton(
                onClick = {
                    zoomState.value = (zoomState.value - 0.1f).coerceAtLeast(1f)
                },
                shape = CircleShape,
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                content = ComposableSingletonsScanCodeMLScreenKt.zoomOutIcon
            )


            // Zoom in adds 0.1 and clamps at 5; starting from 1 it takes about forty presses to
            // reach the cap, as float steps may land just under each tenth.
            FloatingActionButton(
                onClick = {
                    zoomState.value = (zoomState.value + 0.1f).coerceAtMost(5f)
                },
                shape = CircleShape,
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                content = ComposableSingletonsScanCodeMLScreenKt.zoomInIcon
            )
        }

        // 手动输入：扫码设置开启手动扫码时，输入的条码与扫到的条码一样由确认按钮交出
        if (MyConfigPrefs.enableManualScan) {
            // Shows barcodeValue, so a fresh scan replaces what was typed and typing replaces the
            // scanned value; while a box is still set, the overlay draws the typed text too.
            OutlinedTextField(
                value = barcodeValue.value ?: "",
                onValueChange = { barcodeValue.value = it },
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 88.dp)
                    .fillMaxWidth(0.9f)
                    .background(androidx.compose.ui.graphics.Color.White),
                label = { Text("手动输入条码") },
                singleLine = true
            )
        }

        // Snapshots barcodeValue into scanResult and hands it on only when it is non-blank; null,
        // empty or spaces-only input leaves the screen as it is.
        Button(
            onClick = {
                scanResult.value = barcodeValue.value
                if (!scanResult.value.isNullOrBlank()) {
                    when (router) {
                        "add" -> {
                            // The !! holds because the non-blank check just above has already
                            // rejected null.
                            navController.navigate(Routes.genAddRoute(scanResult.value!!)) {
                                addRouteNavOptions()
                            }
                        }
                        "history" -> {
                            navController.navigate(Routes.genHistoryRoute(scanResult.value!!)) {
                                historyRouteNavOptions()
                            }
                        }
                        else -> {
                            // Writes barcodeValue, which at this point equals the non-blank
                            // scanResult.
                            navController.previousBackStackEntry
                                ?.savedStateHandle
                                ?.set("code", barcodeValue.value)
                            navController.popBackStack()
                        }
                    }
                }
            },
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.BottomCenter)
                .height(60.dp)
                .width(200.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.secondary,
                contentColor = MaterialTheme.colorScheme.onSecondary
            ),
            content = ComposableSingletonsScanCodeMLScreenKt.confirmScanText
        )
    }
}

/**
 * The scanner gives its place to the screen it opens, so going back from there returns to where
 * the scan began.
 */
private fun NavOptionsBuilder.addRouteNavOptions() {
    // inclusive = true also removes the SCANCODE_ML entry itself, not only the entries above it.
    popUpTo(Routes.SCANCODE_ML) { inclusive = true }
}

/** Same as [addRouteNavOptions]: the history screen replaces the scanner. */
private fun NavOptionsBuilder.historyRouteNavOptions() {
    popUpTo(Routes.SCANCODE_ML) { inclusive = true }
}

/**
 * The scanner for HarmonyOS devices (SystemUtils.isAndroid() is false there). No Huawei scan kit
 * is at hand, so it is the same scanner as [ScanCodeMLScreen]: it scans with ML Kit and hands the
 * code on for its router in the same way.
 */
@Composable
fun ScanCodeHWScreen(navController: NavController, router: String = "") {
    // No scanTypeProvider is passed, so the default GoodsScanType applies.
    ScanCodeMLScreen(navController, router)
}


/**
 * Renders the camera view and, when a detection is known, an overlay with its box and value; flash
 * and zoom changes reach the camera through the two effects at the end.
 */
@Composable
fun CameraPreview(
    onBarcodeScanned: (String, Rect) -> Unit,
    flashLightOn: Boolean,
    barcodeRect: Rect?,
    barcodeValue: String?,
    zoomState: Float,
    modifier: Modifier = Modifier,
    scanTypeProvider: ScanTypeProvider = ScanTypeProvider.GoodsScanType
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one provider future across recompositions, so every recomposition refers to
    // the same instance.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    // previewWidth and previewHeight start at 0 and are passed to the factory as MutableState
    // holders rather than plain ints.
    val previewWidth = remember { mutableStateOf(0) }
    val previewHeight = remember { mutableStateOf(0) }
    // Null until a camera is put in it; while it is null, the ?. calls in the torch and zoom
    // effects below do nothing.
    val cameraState = remember { mutableStateOf<Camera?>(null) }

    // AndroidView calls the factory once, when the view is created, so the flashLightOn and
    // zoomState given here are the values at that moment; later changes arrive only through the
    // LaunchedEffect blocks.
    AndroidView(
        factory = CameraPreviewFactory(
            cameraProviderFuture,
            previewWidth,
            previewHeight,
            lifecycleOwner,
            flashLightOn,
            zoomState,
            scanTypeProvider,
            context,
            onBarcodeScanned,
            cameraState
        ),
        modifier = modifier
    )

    // The box is drawn in barcodeRect's own coordinates, unchanged, so it lines up with the
    // picture only if the caller's rect is already in preview pixels.
    if (barcodeRect != null && barcodeValue != null) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Logs on every redraw of the overlay.
            Log.d("Info", "rect value: ${barcodeRect.flattenToString()}")
            // Draw the barcode bounding box
            val rectPaint =
                androidx.compose.ui.graphics.Paint().asFrameworkPaint().apply {
                    color = 0xFF00FF00.toInt() // Green color for the box
                    style = Paint.Style.STROKE
                    strokeWidth = 10f
                }

            // A 10px stroke is centred on the edges, so half of the line falls outside the rect.
            drawContext.canvas.nativeCanvas.drawRect(
                barcodeRect.left.toFloat(),
                barcodeRect.top.toFloat(),
                barcodeRect.right.toFloat(),
                barcodeRect.bottom.toFloat(),
                rectPaint
            )

            // Draw the barcode value
            val textPaint = Paint().apply {
                textSize = 60f  // Adjust text size
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)  // Bold text
                color = 0xFF00FF00.toInt() // Green text
            }

            // Draw a white background behind the text
            val bgPaint = Paint().apply {
                color = Color.WHITE
            }
            // The label background spans textWidth + 20 across and 70px down from the box, giving
            // 10px side padding with the baseline 50px below the box; for example, with textWidth
            // 300 and left 100 the background runs from 100 to 420 and the text starts at 110.
            val textWidth = textPaint.measureText(barcodeValue)
            // Position text below the bounding box
            drawContext.canvas.nativeCanvas.drawRect(
                barcodeRect.left.toFloat(),
                barcodeRect.bottom.toFloat(),
                barcodeRect.left + textWidth + 20,
                barcodeRect.bottom.toFloat() + 70,
                bgPaint
            )

            // Draw text dynamically placed below bounding box
            drawContext.canvas.nativeCanvas.drawText(
                barcodeValue,
                barcodeRect.left.toFloat() + 10,
                barcodeRect.bottom.toFloat() + 50,
                textPaint
            )

            // A second, larger copy of the value is centred on the canvas wherever the box is.
            val centerPaint = Paint().apply {
                textSize = 80f  // Adjust text size
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)  // Bold text
                color = 0xFF00FF00.toInt() // Green text
                textAlign = Paint.Align.CENTER
            }

            // Draw background for clarity (semi-transparent black)
            val centerBgPaint = Paint().apply {
                color = Color.argb(180, 0, 0, 0) // Semi-transparent black
            }

            // Calculate text width to center the background box properly
            val centerTextWidth = centerPaint.measureText(barcodeValue)
            // getTextBounds fills this with the tight ink height, which is used for vertical
            // placement; the width comes from measureText, which includes advance spacing.
            val textBounds = Rect()

            centerPaint.getTextBounds(barcodeValue, 0, barcodeValue.length, textBounds)

            // For example, on a 1080x1920 canvas the centre is (540, 960); with an ink height of
            // 58, height()/2 is 29 in integer division, so the background runs from 891 to 1029
            // and the baseline sits at 989.
            val centerX = size.width / 2f
            val centerY = size.height / 2f

            // Draw background rectangle centered
            drawContext.canvas.nativeCanvas.drawRoundRect(
                centerX - centerTextWidth / 2 - 40, // Extra padding for background
                centerY - textBounds.height() / 2 - 40, // Adjust height with padding
                centerX + centerTextWidth / 2 + 40,
                centerY + textBounds.height() / 2 + 40,
                20f, 20f,
                centerBgPaint
            )
            // Paint.Align.CENTER centres the text on centerX; a baseline at centerY plus half the
            // ink height places the glyphs around centerY, with descenders reaching below.
            drawContext.canvas.nativeCanvas.drawText(
                barcodeValue,
                centerX,
                (centerY + textBounds.height() / 2),  // Center vertically
                centerPaint
            )
        }
    }
    // Keyed on flashLightOn, so the torch call runs on first composition and again on each toggle.
    LaunchedEffect(flashLightOn) {
        cameraState.value?.cameraControl?.enableTorch(flashLightOn)
    }

    // Keyed the same way on zoom; setZoomRatio receives the 1..5 value clamped by the buttons.
    LaunchedEffect(zoomState) {
        cameraState.value?.cameraControl?.setZoomRatio(zoomState)
    }
}

/**
 * Calculates the bounding box of the barcode relative to the Preview
 */
internal fun transformBoundingBox(
    rect: Rect,
    imageWidth: Int,
    imageHeight: Int,
    previewWidth: Int,
    previewHeight: Int,
    rotationDegrees: Int,
): Rect {
    // Determine if rotation is needed (90 or 270 degrees)
    val isRotated = rotationDegrees == 90 || rotationDegrees == 270

    // Swap width and height if rotation occurs
    val rotatedWidth = if (isRotated) imageHeight.toFloat() else imageWidth.toFloat()
    // At 90 or 270 degrees the sides are swapped, so a 640x480 buffer at 90 is treated as 480 wide
    // and 640 high.
    val rotatedHeight = if (isRotated) imageWidth.toFloat() else imageHeight.toFloat()

    // Calculate scale factors with the fillCenter assumption (max scale)
    val xScale = previewWidth / rotatedWidth
    val yScale = previewHeight / rotatedHeight
    // The larger scale fills the preview and crops one axis; for a 1080x1920 preview and 480x640
    // rotated size, xScale is 2.25, yScale is 3.0, and scale is 3.0.
    val scale = maxOf(xScale, yScale)  // Use maxOf for fillCenter

    // Calculate offsets to correctly center the scaled image
    val xOffset = (previewWidth - (rotatedWidth * scale)) / 2
    // Offsets are zero or negative because the scaled image covers the preview; in the example,
    // xOffset = (1080 - 1440) / 2 = -180 and yOffset = 0, so a left edge of 100 maps to 100 * 3 -
    // 180 = 120.
    val yOffset = (previewHeight - (rotatedHeight * scale)) / 2

    // Transform bounding box coordinates to match the Preview
    return Rect(
        rect.left * scale + xOffset,
        rect.top * scale + yOffset,
        rect.right * scale + xOffset,
        rect.bottom * scale + yOffset
    ).toIntRect()
}

/**
 * This reuses the name Rect for Float arguments but returns a RectF, so the Rect(...) call in
 * transformBoundingBox builds a RectF and toIntRect then truncates each side toward zero (120.7
 * becomes 120).
 */
private fun Rect(left: Float, top: Float, right: Float, bottom: Float): RectF = RectF(left, top, right, bottom)

// Extension function to convert RectF to Rect
private fun RectF.toIntRect(): Rect = Rect(
    left.toInt(), top.toInt(), right.toInt(), bottom.toInt()
)
