/*
 * Writes the shared image source and resource id together. Unlike ImagePreviewSelected, it leaves
 * the preview flag and the product detail alone.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ImageSourceChanged(
    private val src: MutableState<String>,
    private val resourceId: MutableIntState
) : Function2<String, Int, Unit> {
    override fun invoke(
        url: String,
        id: Int
    ) {
        src.value = url
        resourceId.value = id
    }
}
