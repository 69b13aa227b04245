package com.soldavex.mmt.ui.components

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

// Opens the picker for any image type
internal fun pickImageAction(pickImageLauncher: ManagedActivityResultLauncher<String, Uri?>): () -> Unit = {
    pickImageLauncher.launch("image/*")
}
