package com.soldavex.mmt.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.repository.ImageRepository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.min

import kotlinx.coroutines.launch

// Slide offset equal to the full size that is passed in
internal val slideOutOffset: (Int) -> Int = { it }

@SuppressLint("UseKtx")
internal fun saveCroppedImage(
    selectedBitmapState: MutableState<Bitmap?>,
    selectedImageUriState: MutableState<Uri?>,
    containerSizeState: MutableState<androidx.compose.ui.unit.IntSize>,
    context: Context,
    errorMessageState: MutableState<String?>,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    imageRepository: ImageRepository,
    productCode: String,
    isLoadingState: MutableState<Boolean>,
    scaleState: MutableState<Float>,
    rotationState: MutableState<Float>,
    offsetXState: MutableState<Float>,
    offsetYState: MutableState<Float>,
    onImageSaved: (String, Int) -> Unit,
    onClose: () -> Unit
) {
    // Returns silently when there is no bitmap or no URI; the loading and error states are left as
    // they are.
    if (selectedBitmapState.value == null || selectedImageUriState.value == null) return

    // Get the original bitmap dimensions
    val originalBitmap = selectedBitmapState.value!!
    val imageWidth = originalBitmap.width
    val imageHeight = originalBitmap.height
    
    // Calculate the 80% crop frame region in image coordinates
    val containerMinDimension = min(containerSizeState.value.width, containerSizeState.value.height).toFloat()
    // This is the same fraction of the shorter side that drawCropOverlay uses, so the computed
    // region matches the frame drawn on screen.
    val cropFrameSize = containerMinDimension * 0.8f
    
    // Calculate scale that fits the image within the crop area
    val scaleToFitImage = min(
        cropFrameSize / imageWidth,
        cropFrameSize / imageHeight
    )
    
    // Total scale is the fit scale multiplied by the user's zoom
    val totalScale = scaleToFitImage * scaleState.value
    
    // Calculate image display size with the total scale
    val scaledWidth = imageWidth * totalScale
    // Example: container 1000x1600 and image 4000x3000 give a fit scale of min(0.2, 0.267) = 0.2.
    // At zoom 1 the image is shown at 800x600.
    val scaledHeight = imageHeight * totalScale
    
    // Calculate the crop frame position
    val frameLeft = (containerSizeState.value.width - cropFrameSize) / 2f
    val frameTop = (containerSizeState.value.height - cropFrameSize) / 2f
    
    // Calculate the center position of the image in container coordinates
    val imageCenterX = (containerSizeState.value.width / 2f) + offsetXState.value
    val imageCenterY = (containerSizeState.value.height / 2f) + offsetYState.value
    
    // Calculate image bounds in container coordinates
    val imageLeft = imageCenterX - (scaledWidth / 2f)
    // Pan offsets move the image centre away from the container centre.
    val imageTop = imageCenterY - (scaledHeight / 2f)
    // Calculate where crop frame is relative to image
    val cropOffsetX = (frameLeft - imageLeft) / totalScale
    // Dividing by totalScale turns container pixels into bitmap pixels. In the example, imageTop
    // is 500 and frameTop is 400, so cropOffsetY is -100 / 0.2 = -500.
    val cropOffsetY = (frameTop - imageTop) / totalScale
    val cropSizeInImage = cropFrameSize / totalScale
    
    // Clamp to image bounds
    val cropX = cropOffsetX.coerceIn(0f, imageWidth - 1f)
    // A negative offset means the frame starts outside the image, so it is clamped to the edge. In
    // the example -500 becomes 0.
    val cropY = cropOffsetY.coerceIn(0f, imageHeight - 1f)
    val cropWidth = cropSizeInImage
        .coerceIn(1f, imageWidth - cropX)
    // The width and height are limited to the pixels left after cropX and cropY. In the example
    // the 4000-pixel square becomes 4000x3000.
    val cropHeight = cropSizeInImage
        .coerceIn(1f, imageHeight - cropY)
    
    // Crop the bitmap - use local variable since we already checked it's not null
    val croppedBitmap = Bitmap.createBitmap(
        originalBitmap,
        cropX.toInt(),
        cropY.toInt(),
        cropWidth.toInt(),
        cropHeight.toInt()
    )
    
    // Save the cropped image
    coroutineScope.launch {
        // Loading starts and the old error is cleared before the repository work begins.
        isLoadingState.value = true
        errorMessageState.value = null
        
        try {
            // Generate filename
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val filename = "cropped_${productCode}_image_$timestamp.jpg"
            
            // Save image using ImageRepository
            val result = imageRepository.saveImageAsFile(
                context,
                croppedBitmap,
                filename
            )
            
            // onClose runs only on success. On failure the component stays open and shows the
            // error.
            if (result.success && result.imagePath != null) {
                // Save to database using ImageRepository if productCode is provided
                if (productCode.isNotEmpty()) {
                    // An empty productCode skips the database write, but the filename still
                    // includes it.
                    imageRepository.saveImagePathToDatabase(productCode, result.imagePath, filename)
                }
                
                // Call the callback with the saved image path and total image count
                onImageSaved(result.imagePath, result.totalImages)
                
                // Close
                onClose()
            } else {
                errorMessageState.value = "Failed to save image: ${result.errorMessage}"
            }
            
        } catch (e: Exception) {
            errorMessageState.value = "Error saving cropped image: ${e.message}"
        } finally {
            // Zoom, rotation and pan go back to their defaults after both success and failure.
            isLoadingState.value = false
            // Reset scale, rotation and pan
            scaleState.value = 1f
            rotationState.value = 0f
            offsetXState.value = 0f
            offsetYState.value = 0f
        }
    }
}
