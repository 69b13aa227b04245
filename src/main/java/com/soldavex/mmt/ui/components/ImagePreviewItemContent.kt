/*
 * Draws one 80 dp rounded thumbnail in a lazy list and lets a tap select it. The class holds the
 * image list and a MutableState shared with its caller. invoke picks the item at index and
 * compares its id with the current selection to choose the border color and width. A click writes
 * that state, so every cell reading it recomposes with the new highlight.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.soldavex.mmt.R
import com.soldavex.mmt.model.GoodsImageItem

// Thumbnail cell for one image in the preview list; the selected one gets a primary-colored border.
internal class ImagePreviewItemContent(
    private val items: List<GoodsImageItem>,
    private val selectedImage: MutableState<GoodsImageItem?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the list access throws IndexOutOfBoundsException.
        val image = items[index]
        // Matches by id, not instance; a null selection leaves every cell unhighlighted.
        val isSelected = selectedImage.value?.id == image.id
        val borderColor = if (isSelected) {
            MaterialTheme.colorScheme.primary
        } else {
            Color.Transparent
        }
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(4.dp))
                .border(
                    width = if (isSelected) 2.dp else 0.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable {
                    // Writing the shared state moves the highlight here and clears the previously
                    // selected cell's border on recomposition.
                    selectedImage.value = image // 选中图片
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The camera drawable shows while the path loads and again if loading fails.
            AsyncImage(
                model = image.path,
                contentDescription = "商品缩略图",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.camera),
                error = painterResource(R.drawable.camera)
            )
        }
    }
}
