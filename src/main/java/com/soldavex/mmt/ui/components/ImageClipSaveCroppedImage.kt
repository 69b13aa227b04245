/*
 * Builds a no-argument callback that, when run, passes its fifteen arguments in the same order to
 * saveCroppedImage, which crops the selected bitmap to the on-screen frame and saves it in a
 * coroutine.
 */
package com.soldavex.mmt.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

import com.soldavex.mmt.repository.ImageRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Building the callback does no work; the states are read only when it runs, so the crop uses the
 * zoom and pan of that moment, and nothing happens if no bitmap or URI is selected.
 */
internal fun saveCroppedImageAction(
    selectedBitmapState: MutableState<Bitmap?>,
    selectedImageUriState: MutableState<Uri?>,
    containerSizeState: MutableState<IntSize>,
    context: Context,
    errorMessageState: MutableState<String?>,
    coroutineScope: CoroutineScope,
    imageRepository: ImageRepository,
    productCode: String,
    isLoadingState: MutableState<Boolean>,
    scaleState: MutableState<Float>,
    rotationState: MutableState<Float>,
    offsetXState: MutableState<Float>,
    offsetYState: MutableState<Float>,
    onImageSaved: (String, Int) -> Unit,
    onClose: () -> Unit
): () -> Unit = {
    saveCroppedImage(
        selectedBitmapState,
        selectedImageUriState,
        containerSizeState,
        context,
        errorMessageState,
        coroutineScope,
        imageRepository,
        productCode,
        isLoadingState,
        scaleState,
        rotationState,
        offsetXState,
        offsetYState,
        onImageSaved,
        onClose
    )
}
