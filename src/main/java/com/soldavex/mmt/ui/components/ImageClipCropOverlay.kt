/*
 * Draws a crop guide over the canvas: a centred square whose side is 80% of the shorter edge, four
 * half-transparent black bands covering everything outside it, a thin white frame on its edge, and
 * a small white square inside each corner. It only draws and keeps no state.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Create a custom crop overlay that covers 80% of the UI
internal fun DrawScope.drawCropOverlay() {
    // minDimension is the shorter of width and height, so the square fits in both directions.
    val canvasSize = size.minDimension
    // saveCroppedImage uses this same 80%-of-shorter-edge rule to find the crop area, so the two
    // must change together; for example, a 1000x1600 canvas gives an 800 px square.
    val cropSize = canvasSize * 0.8f
    // The square is centred: for 1000x1600 its left is (1000-800)/2 = 100 and its top is
    // (1600-800)/2 = 400.
    val cropRect = Rect(
        offset = Offset(
            (size.width - cropSize) / 2f,
            (size.height - cropSize) / 2f
        ),
        size = Size(cropSize, cropSize)
    )
    
    // Draw the semi-transparent overlay
    drawRect(
        color = Color.Black.copy(alpha = 0.5f),
        topLeft = Offset(0f, 0f),
        size = Size(size.width, cropRect.top)
    )
    // The bottom band spans the full width, like the top band, so together they cover the corner
    // areas.
    drawRect(
        color = Color.Black.copy(alpha = 0.5f),
        topLeft = Offset(0f, cropRect.bottom),
        size = Size(size.width, size.height - cropRect.bottom)
    )
    // The left band covers only the square's height, so it does not overlap the top and bottom
    // bands.
    drawRect(
        color = Color.Black.copy(alpha = 0.5f),
        topLeft = Offset(0f, cropRect.top),
        size = Size(cropRect.left, cropRect.height)
    )
    // The right band runs from the square's right edge to the canvas edge.
    drawRect(
        color = Color.Black.copy(alpha = 0.5f),
        topLeft = Offset(cropRect.right, cropRect.top),
        size = Size(size.width - cropRect.right, cropRect.height)
    )
    
    // Draw the crop frame
    drawRect(
        color = androidx.compose.ui.graphics.Color.White,
        topLeft = cropRect.topLeft,
        size = cropRect.size,
        style = Stroke(width = 2.dp.toPx())
    )
    
    // Draw corner indicators
    val cornerSize = 20.dp.toPx()
    // Top-left corner marker, a 20dp outlined square drawn with a 3dp stroke, thicker than the 2dp
    // frame.
    drawRect(
        color = androidx.compose.ui.graphics.Color.White,
        topLeft = cropRect.topLeft,
        size = Size(cornerSize, cornerSize),
        style = Stroke(width = 3.dp.toPx())
    )
    // Moved left by cornerSize so the marker stays inside the frame.
    drawRect(
        color = androidx.compose.ui.graphics.Color.White,
        topLeft = Offset(cropRect.right - cornerSize, cropRect.top),
        size = Size(cornerSize, cornerSize),
        style = Stroke(width = 3.dp.toPx())
    )
    // Moved up by cornerSize so the marker stays inside the frame.
    drawRect(
        color = androidx.compose.ui.graphics.Color.White,
        topLeft = Offset(cropRect.left, cropRect.bottom - cornerSize),
        size = Size(cornerSize, cornerSize),
        style = Stroke(width = 3.dp.toPx())
    )
    // Moved left and up by cornerSize to sit inside the bottom-right corner.
    drawRect(
        color = androidx.compose.ui.graphics.Color.White,
        topLeft = Offset(cropRect.right - cornerSize, cropRect.bottom - cornerSize),
        size = Size(cornerSize, cornerSize),
        style = Stroke(width = 3.dp.toPx())
    )
}
