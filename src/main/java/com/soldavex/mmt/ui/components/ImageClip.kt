/*
 * Runs a full-screen image crop-and-upload flow: a bottom panel takes a photo into a cache file or
 * picks an image from the gallery, and the chosen uri is previewed under a green circular frame.
 * The user moves, zooms and rotates the preview with gestures or buttons, and those values live as
 * Compose state inside ImageClip. On save, saveCroppedImage rebuilds the same transform on an
 * offscreen canvas the size of the preview and cuts out the centred square behind the frame. It
 * writes that square as a JPEG, gets an upload code for the product code, uploads the file and
 * reports the result. The helpers decode a downsampled bitmap, apply EXIF orientation and check
 * the camera permission before takePhoto launches the camera.
 */
package com.soldavex.mmt.ui.components

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import coil.compose.AsyncImage
import com.soldavex.mmt.repository.ImageRepository
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable screen that owns all picker, transform and loading state; on a successful upload it
 * calls onImageSaved with the returned url and id, then onClose.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageClip(
    productCode: String,
    onClose: () -> Unit = {},
    onImageSaved: (String, Int) -> Unit = { _, _ -> }
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the same repository instance survives recompositions and is handed to
    // saveCroppedImage on each save.
    val repository = remember { ImageRepository() }

    // Only saveCroppedImage flips this, through setLoading; while true the Save text is replaced
    // by a spinner, so it cannot be tapped again.
    var isLoading by remember { mutableStateOf(false) }
    // Starts true so the source chooser is visible on entry; it is hidden only after a gallery
    // pick or a successful capture.
    var showBottomSheet by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Filled by the preview's onSuccess; it stays null when the loaded drawable is not a
    // BitmapDrawable, and saving then decodes from selectedImageUri instead.
    var selectedBitmap by remember { mutableStateOf<Bitmap?>(null) }
    var selectedImageUri by remember { mutableStateOf<Uri?>(null) }
    // Set by onGloballyPositioned on the preview box and IntSize.Zero until that box is laid out;
    // saving uses it as the pixel size of the output canvas.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }

    // 状态（用于拖动与缩放）
    var scale by remember { mutableStateOf(1f) }
    // Rotation in degrees; the buttons add or subtract 90 with no wrap-around, which
    // Matrix.postRotate and graphicsLayer accept at any angle.
    var rotation by remember { mutableStateOf(0f) }
    // Pixel offsets applied after scale and rotation, both as graphicsLayer translation in the
    // preview and as the last postTranslate when saving.
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }

    // 创建临时文件
    val photoFile = remember {
        // The name is fixed once per composition, so every capture in this screen writes over the
        // same cache file.
        File(context.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
    }
    // Content uri the camera app writes into; FileProvider.getUriForFile throws
    // IllegalArgumentException if no provider with this authority covers the cache directory.
    val photoUri = remember {
        FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            photoFile
        )
    }

    // ========== 统一权限管理 ========== //
    // 相机权限申请器（需要声明）
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (!isGranted) {
            // A denial only shows the snackbar; a grant triggers nothing, so the user taps the
            // photo option again to open the camera.
            errorMessage = "需要相机权限才能拍照"
        }
    }

    // 文件选择器（系统处理权限）
    val filePickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // A null uri, meaning the picker was cancelled, changes nothing and leaves the panel
            // open.
            selectedImageUri = it
            showBottomSheet = false // 自动收起面板
        }
    }

    // 拍照回调（需要相机权限）
    val takePictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success: Boolean ->
        if (success) {
            // On success the camera has written into photoUri; a cancelled or failed capture keeps
            // the current image and the panel.
            selectedImageUri = photoUri
            showBottomSheet = false
        }
    }

    // Re-read on every recomposition, so once permission is granted the dialog condition below
    // turns false without touching the state.
    val isCameraGranted = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
    // 相机用途说明对话框
    val cameraPurposeDialogState = remember { mutableStateOf(!isCameraGranted) }
    // The state object itself is passed to takePhoto so it can reopen the dialog; this delegate
    // lets the dialog buttons close it.
    var showCameraPurposeDialog by cameraPurposeDialogState

    // Shows on first entry when the camera is not granted, because the state starts as
    // !isCameraGranted, and again whenever takePhoto sets it to true.
    if (showCameraPurposeDialog && !isCameraGranted) {
        // onDismissRequest is empty, so back or an outside tap does not close the dialog; only its
        // two buttons do.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = {
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    showCameraPurposeDialog = false
                }) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showCameraPurposeDialog = false
                }) {
                    Text("取消")
                }
            },
            title = { Text("相机权限说明") },
            text = { Text("拍照功能需要使用相机权限") }
        )
    }

    Box(  // 最外层使用Box容器
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        CenterAlignedTopAppBar(
            title = {},
            modifier = Modifier
                .align(Alignment.TopCenter)
                .statusBarsPadding()
                .background(Color.White.copy(alpha = 0.2f))
                .zIndex(3f),
            navigationIcon = {
                Text(
                    text = "取消裁剪",
                    modifier = Modifier
                        .clickable { onClose() }
                        .padding(horizontal = 16.dp),
                    color = Color.White
                )
            },
            actions = {
                if (isLoading) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("保存中...", color = Color.White)
                    }
                } else {
                    Text(
                        "保存", color = Color.White, modifier = Modifier
                            .clickable {
                                // Passes the transform values as they are at tap time; gestures
                                // made while the upload runs do not change the saved crop.
                                saveCroppedImage(
                                    original = selectedBitmap,
                                    selectedUri = selectedImageUri,
                                    containerSize = containerSize,
                                    context = context,
                                    setError = { msg -> errorMessage = msg },
                                    scope = coroutineScope,
                                    repository = repository,
                                    productCode = productCode,
                                    setLoading = { isLoading = it },
                                    scale = scale,
                                    rotation = rotation,
                                    offsetX = offsetX,
                                    offsetY = offsetY,
                                    onImageSaved = onImageSaved,
                                    onClose = onClose
                                )
                            }
                            .padding(horizontal = 16.dp)
                    )
                }
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color(0xFF5A5A5A),
                titleContentColor = Color.White,
                navigationIconContentColor = Color.White,
                actionIconContentColor = Color.White
            )
        )

        // Closes the screen directly, the same as the cancel text in the top bar.
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(16.dp)
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭",
                tint = Color.White
            )
        }

        // 标题文字
        Text(
            text = "图片裁剪",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 24.dp)
        )

        // 图片预览
        selectedImageUri?.let { uri ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
                    .onGloballyPositioned { coords -> containerSize = coords.size }
            ) {
                // ContentScale.Fit centres the whole image in the box; graphicsLayer then scales
                // and rotates it about the box centre and adds the offsets, and saveCroppedImage
                // rebuilds exactly this order with a Matrix.
                AsyncImage(
                    model = uri,
                    contentDescription = "预览图片",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer(
                            scaleX = scale,
                            scaleY = scale,
                            translationX = offsetX,
                            translationY = offsetY,
                            rotationZ = rotation
                        )
                        .pointerInput(Unit) {
                            // Pinch zoom multiplies scale with no bounds, unlike the +/- buttons;
                            // the rotation value reported by the gesture is ignored.
                            detectTransformGestures { _, pan, zoom, _ ->
                                scale *= zoom
                                offsetX += pan.x
                                offsetY += pan.y
                            }
                        }
                        .pointerInput(Unit) {
                            // A one-finger drag also pans the image; consuming the change stops it
                            // from being handled again by other pointer input.
                            detectDragGestures(
                                onDrag = { change, dragAmount ->
                                    change.consume()
                                    offsetX += dragAmount.x
                                    offsetY += dragAmount.y
                                }
                            )
                        },
                    onSuccess = { loaded ->
                        val drawable = loaded.result.drawable as? BitmapDrawable
                        selectedBitmap = drawable?.bitmap
                    }
                )

                // 中央圆形裁剪框叠加
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(2f)
                ) {
                    // The frame diameter is 80% of the shorter side, the same value
                    // saveCroppedImage uses for the square crop side; for a 1080x2000 box that is
                    // 864 px, so the saved square exactly bounds this circle.
                    val frameColor = Color.Green.copy(alpha = 0.6f)
                    val cornerStroke = 5.dp.toPx()
                    val frameDiameter = size.minDimension * 0.8f  // 圆形直径
                    val centerX = size.width / 2f
                    val centerY = size.height / 2f
                    val left = centerX - frameDiameter / 2
                    val top = centerY - frameDiameter / 2

                    // 绘制外圈阴影
                    drawCircle(
                        color = Color.Black.copy(alpha = 0.2f),
                        center = Offset(centerX, centerY),
                        radius = frameDiameter / 2 + 10.dp.toPx(),
                        style = Stroke(width = 10.dp.toPx())
                    )

                    // 绘制圆形裁剪框
                    drawCircle(
                        color = frameColor,
                        center = Offset(centerX, centerY),
                        radius = frameDiameter / 2,
                        style = Stroke(width = cornerStroke)
                    )

                    // 绘制四向指示线（辅助定位）
                    val lineLength = frameDiameter * 0.1f
                    // The four tick marks are 10% of the diameter long and point outward from the
                    // circle's top, bottom, left and right points.
                    val lineStroke = 3.dp.toPx()
                    // 上
                    drawLine(
                        color = frameColor,
                        start = Offset(centerX, top),
                        end = Offset(centerX, top - lineLength),
                        strokeWidth = lineStroke
                    )
                    // 下
                    drawLine(
                        color = frameColor,
                        start = Offset(centerX, top + frameDiameter),
                        end = Offset(centerX, top + frameDiameter + lineLength),
                        strokeWidth = lineStroke
                    )
                    // 左
                    drawLine(
                        color = frameColor,
                        start = Offset(left, centerY),
                        end = Offset(left - lineLength, centerY),
                        strokeWidth = lineStroke
                    )
                    // 右
                    drawLine(
                        color = frameColor,
                        start = Offset(left + frameDiameter, centerY),
                        end = Offset(left + frameDiameter + lineLength, centerY),
                        strokeWidth = lineStroke
                    )
                }
            }

            // 简单工具条（移动）
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each arrow button nudges the image by 20 px along one axis, added to the same
                // offsets that dragging changes.
                CustomMiniButton(
                    "↑",
                    onClick = { offsetY -= 20f },
                    containerColor = Color.Black,
                    contentColor = Color.White
                )
                Spacer(modifier = Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CustomMiniButton(
                        "←",
                        onClick = { offsetX -= 20f },
                        containerColor = Color.Black,
                        contentColor = Color.White
                    )
                    Spacer(modifier = Modifier.width(48.dp))
                    CustomMiniButton(
                        "→",
                        onClick = { offsetX += 20f },
                        containerColor = Color.Black,
                        contentColor = Color.White
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                CustomMiniButton(
                    "↓",
                    onClick = { offsetY += 20f },
                    containerColor = Color.Black,
                    contentColor = Color.White
                )
            }

            // 缩放与旋转
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp),
                horizontalAlignment = Alignment.End
            ) {
                Row {
                    // Press + multiplies by 1.1 capped at 3, and press - by 0.9 floored at 0.5; if
                    // a pinch has pushed scale to 4, one press of + gives 4.4, which is clamped
                    // down to 3.
                    Button(
                        onClick = { scale = (scale * 1.1f).coerceAtMost(3f) },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White.copy(alpha = 1f)),
                        contentPadding = PaddingValues(8.dp)
                    ) { Text("+", color = Color.Black) }
                    Spacer(modifier = Modifier.width(8.dp))
                    Button(
                        onClick = { scale = (scale * 0.9f).coerceAtLeast(0.5f) },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White.copy(alpha = 1f)),
                        contentPadding = PaddingValues(8.dp)
                    ) { Text("-", color = Color.Black) }
                }
                Row {
                    // Quarter turns, anticlockwise and clockwise; they accumulate, so four presses
                    // give 360.
                    Button(
                        onClick = { rotation -= 90f },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White.copy(alpha = 1f)),
                        contentPadding = PaddingValues(8.dp)
                    ) { Text("⟲", color = Color.Black) }
                    Spacer(modifier = Modifier.width(8.dp))
                    Button(
                        onClick = { rotation += 90f },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White.copy(alpha = 1f)),
                        contentPadding = PaddingValues(8.dp)
                    ) { Text("⟳", color = Color.Black) }
                }
            }
        }

        // 底部选择器面板
        AnimatedVisibility(
            visible = showBottomSheet,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it })
        ) {

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
            ) {
                Text(
                    text = "拍照",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Either launches the camera straight away or, without permission,
                            // reopens the explanation dialog through the shared state.
                            takePhoto(context, takePictureLauncher, photoUri, cameraPurposeDialogState)
                        }
                        .padding(16.dp)
                )
                Text(
                    text = "从相册选择",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { filePickerLauncher.launch("image/*") }
                        .padding(16.dp)
                )
                Text(
                    text = "取消",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClose() }
                        .padding(16.dp)
                )
            }
        }

        // 错误提示
        errorMessage?.let { message ->
            Snackbar(
                modifier = Modifier.align(Alignment.BottomCenter),
                action = { TextButton(onClick = { errorMessage = null }) { Text("OK") } }
            ) { Text(message) }
        }
    }

}

// 基于目标显示尺寸计算采样率，避免OOM
private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // The bounds-only decode in loadBitmapFromUri fills outHeight/outWidth; this function reads
    // nothing else from the options.
    val (height: Int, width: Int) = options.run { outHeight to outWidth }
    // Doubles the sample size while both halved sides stay at least the requested size; for
    // 4000x3000 and a 1000x700 request it gives 2, then 4, then stops, because 1500/4 = 375 < 700,
    // and returns 4, which decodes to 1000x750.
    var inSampleSize = 1
    if (height > reqHeight || width > reqWidth) {
        val halfHeight = height / 2
        val halfWidth = width / 2
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

/**
 * Decodes the uri into a mutable ARGB_8888 bitmap, downsampled toward reqWidth x reqHeight when
 * both are positive, and reports any exception through setError while returning null.
 */
private fun loadBitmapFromUri(context: Context, setError: (String?) -> Unit, uri: Uri, reqWidth: Int? = null, reqHeight: Int? = null): Bitmap? {
    return try {
        val resolver = context.contentResolver
        if (reqWidth != null && reqHeight != null && reqWidth > 0 && reqHeight > 0) {
            // 先读取尺寸
            val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds set, this decode returns no bitmap and only fills the size
            // fields of boundsOptions.
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, boundsOptions) }
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = calculateInSampleSize(boundsOptions, reqWidth, reqHeight)
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inMutable = true
            }
            // The stream is opened again because the bounds pass has already consumed the first
            // one.
            val sampled = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
            // If the sampled decode yields null, it falls through to a full-size decode of the
            // same uri.
            if (sampled != null) return sampled
        }
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inMutable = true
        }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: Exception) {
        // Any exception, for example from opening the stream, is turned into an error message, and
        // the caller sees null.
        setError("读取图片失败: ${e.message}")
        null
    }
}

/**
 * Returns a new bitmap rotated by the given degrees; createBitmap sizes the result to the rotated
 * bounds, so 90 or 270 swaps width and height.
 */
private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

/**
 * Mirrors the bitmap; for a horizontal flip the scale (-1, 1) followed by a translation by the
 * width maps x to width - x, and a vertical flip does the same with height.
 */
private fun flipBitmap(bitmap: Bitmap, horizontal: Boolean): Bitmap {
    val matrix = Matrix().apply {
        postScale(
            if (horizontal) -1f else 1f,
            if (horizontal) 1f else -1f
        )
        postTranslate(
            if (horizontal) bitmap.width.toFloat() else 0f,
            if (horizontal) 0f else bitmap.height.toFloat()
        )
    }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

/**
 * Reads the EXIF orientation from a fresh stream and returns a rotated or flipped copy; transposed
 * or transverse orientations, unreadable data, a null stream or any exception return the bitmap
 * unchanged.
 */
private fun applyExifOrientation(context: Context, uri: Uri, bitmap: Bitmap): Bitmap {
    return try {
        val stream: InputStream? = context.contentResolver.openInputStream(uri)
        if (stream != null) {
            // ExifInterface only parses metadata here; the pixels come from the bitmap that was
            // already decoded.
            val exif = stream.use { ExifInterface(it) }
            when (exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> flipBitmap(bitmap, true)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> flipBitmap(bitmap, false)
                else -> bitmap
            }
        } else {
            bitmap
        }
    } catch (e: Exception) {
        bitmap
    }
}

/**
 * Builds the cropped image on a canvas sized like the preview, saves it to the cache, then gets an
 * upload code and uploads it; every failure ends in setError, and only a fully successful upload
 * calls onImageSaved and onClose.
 */
private fun saveCroppedImage(
    original: Bitmap?,
    selectedUri: Uri?,
    containerSize: IntSize,
    context: Context,
    setError: (String?) -> Unit,
    scope: CoroutineScope,
    repository: ImageRepository,
    productCode: String,
    setLoading: (Boolean) -> Unit,
    scale: Float,
    rotation: Float,
    offsetX: Float,
    offsetY: Float,
    onImageSaved: (String, Int) -> Unit,
    onClose: () -> Unit
) {
    // 确保有位图
    val sourceBitmap = original ?: selectedUri?.let { uri ->
        val targetW = if (containerSize.width > 0) containerSize.width else null
        val targetH = if (containerSize.height > 0) containerSize.height else null
        // Decoding is skipped when the preview already supplied a bitmap; otherwise it targets the
        // container size so the source is not far larger than the screen.
        loadBitmapFromUri(context, setError, uri, targetW, targetH)
    }
    // This check runs before launch, so the loading indicator is never shown for it.
    if (sourceBitmap == null) {
        setError("未能读取图片数据，请重新选择或拍照")
        return
    }

    scope.launch {
        try {
            // Every exit from this coroutine, including the early return@launch paths, reaches the
            // finally block that clears loading.
            setLoading(true)

            // 先确保容器尺寸有效
            if (containerSize.width == 0 || containerSize.height == 0) {
                // Thrown on purpose, so the catch below turns it into the save-failure message.
                throw IllegalStateException("容器尺寸未就绪，无法裁剪")
            }

            val viewW = containerSize.width
            val viewH = containerSize.height

            // 将位图转成ARGB_8888且可变
            var currentBitmap = sourceBitmap
            if (currentBitmap.config != Bitmap.Config.ARGB_8888 || !currentBitmap.isMutable) {
                // Copied when the bitmap is not ARGB_8888 or not mutable, so drawing always works
                // on an ARGB_8888 mutable bitmap.
                currentBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true)
            }

            // 如果有URI，按EXIF矫正后再进入显示帧
            if (selectedUri != null && original == null) {
                // EXIF correction applies only when this function decoded the bitmap from the uri;
                // a bitmap taken from the preview is used as it is.
                currentBitmap = applyExifOrientation(context, selectedUri, currentBitmap)
            }

            // 创建画布（容器尺寸）
            val targetWidth = viewW
            val targetHeight = viewH

            // The output matches the container in pixels, and areas the moved image does not cover
            // stay white.
            val finalBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            val finalCanvas = android.graphics.Canvas(finalBitmap)
            finalCanvas.drawColor(android.graphics.Color.WHITE)

            // 计算“居中填充”(Fit)的基线缩放与偏移，并叠加当前手势变换
            val fitScale = min(targetWidth.toFloat() / currentBitmap.width, targetHeight.toFloat() / currentBitmap.height)
            // Fit scaling as in the preview: a 2000x1000 bitmap in a 1000x2000 box gets fitScale =
            // min(0.5, 2) = 0.5, becomes 1000x500 and is shifted down by (2000 - 500) / 2 = 750.
            val baseTranslateX = (targetWidth - currentBitmap.width * fitScale) / 2f
            val baseTranslateY = (targetHeight - currentBitmap.height * fitScale) / 2f

            // The order matters: fit placement first, then scale and rotation about the canvas
            // centre, then the user offsets; any other order would make the saved pixels differ
            // from what the preview showed.
            val matrix = Matrix().apply {
                // 先建立bitmap->画布像素的基线变换
                postScale(fitScale, fitScale)
                postTranslate(baseTranslateX, baseTranslateY)

                // 然后应用用户交互产生的缩放/旋转/平移（围绕画布中心）
                val centerX = targetWidth / 2f
                // Moving the centre to the origin makes the following scale and rotate pivot on
                // the canvas centre, matching graphicsLayer's default centred transform origin.
                val centerY = targetHeight / 2f
                // 移到中心再进行变换，再移回
                postTranslate(-centerX, -centerY)
                postScale(scale, scale)
                postRotate(rotation)
                postTranslate(centerX, centerY)

                // 最后叠加拖动平移
                postTranslate(offsetX, offsetY)
            }

            // A null Paint draws the pixels with no filtering, so scaled edges may look blocky.
            finalCanvas.drawBitmap(currentBitmap, matrix, null)

            // 计算屏幕中央的正方形裁剪区域（边长取短边的80%）
            val screenWidth = targetWidth.toFloat()
            val screenHeight = targetHeight.toFloat()
            // For a 1080x2000 canvas the crop side is 864, cropX = (1080 - 864) / 2 = 108 and
            // cropY = (2000 - 864) / 2 = 568; both clamps leave 864 because 972 and 1432 remain.
            val frameSize = min(screenWidth, screenHeight) * 0.8f
            val cropSizePx = frameSize.toInt()  // 裁剪区域的边长
            val cropX = ((screenWidth - frameSize) / 2f).toInt().coerceAtLeast(0)
            val cropY = ((screenHeight - frameSize) / 2f).toInt().coerceAtLeast(0)
            val safeWidth = cropSizePx
                .coerceAtMost(targetWidth - cropX)
            val safeHeight = cropSizePx
                .coerceAtMost(targetHeight - cropY)  // 高度也取相同值以保证正方形
            // Taking the smaller clamped side keeps the region square and inside the canvas, which
            // createBitmap requires or it throws.
            val finalSize = min(safeWidth, safeHeight)  // 取较小值确保完全在画布内

            // 裁剪最终图片（正方形区域）
            val croppedBitmap = Bitmap.createBitmap(finalBitmap, cropX, cropY, finalSize, finalSize)

            // 保存到缓存
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // The name only has second precision, so two saves within the same second write the
            // same file.
            val file = File(context.cacheDir, "cropped_image_${timeStamp}.jpg")
            file.outputStream().use {
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 92, it)
            }

            // 上传流程
            val virtualFile = file
            // The upload code request needs the screen's productCode; a failed Result or an
            // errorCode other than "200" stops the save with a message.
            val codeResult = repository.getUploadCode(productCode)
            if (codeResult.isFailure) {
                setError("获取上传码失败: ${codeResult.exceptionOrNull()?.message}")
                return@launch
            }
            val codeResponse = codeResult.getOrThrow()
            // Success here is signalled only by the string "200" in errorCode; any other value is
            // shown with the response message.
            if (codeResponse.errorCode != "200") {
                setError("获取上传码失败: ${codeResponse.msg}")
                return@launch
            }

            val uploadResult = repository.uploadImage(codeResponse.code, virtualFile)
            val uploadResponse = uploadResult.getOrNull()
            // Both a failed Result and a missing response body count as upload failure.
            if (uploadResult.isFailure || uploadResponse == null) {
                setError("上传失败: ${uploadResult.exceptionOrNull()?.message}")
                return@launch
            }
            if (uploadResponse.errorCode == "200") {
                // The url and id from the response go to the caller, then the screen closes; no
                // local cleanup of the cache file is done here.
                onImageSaved(uploadResponse.url, uploadResponse.id)
                onClose()
            } else {
                setError("上传失败: ${uploadResponse.msg}")
            }
        } catch (e: Exception) {
            setError("保存图片失败: ${e.message}")
        } finally {
            setLoading(false)
        }
    }
}

/**
 * Puts all four transform states back to identity: scale 1, no offset, no rotation.
 */
private fun resetTransform(
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    rotation: MutableState<Float>
) {
    scale.value = 1f
    offsetX.value = 0f
    offsetY.value = 0f
    rotation.value = 0f
}

/**
 * Starts the camera capture into uri when CAMERA is granted; otherwise it sets the shared state so
 * ImageClip shows the explanation dialog, whose confirm button requests the permission.
 */
internal fun takePhoto(
    context: Context,
    launcher: ActivityResultLauncher<Uri>,
    uri: Uri,
    showCameraPurposeDialog: MutableState<Boolean>
) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_GRANTED
    ) {
        launcher.launch(uri)
    } else {
        // 未授权时显示相机用途说明对话框
        showCameraPurposeDialog.value = true
    }
}
