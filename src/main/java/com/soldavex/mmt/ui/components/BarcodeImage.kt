/*
 * Turns a text value into a barcode bitmap and shows it in Compose. The composable trims the
 * value, converts fixed dp sizes to pixels, and caches one encoded bitmap per value and size.
 * Encoding picks a format from the digit count: it appends a check digit to 11- or 7-digit input,
 * falls back to Code 128 when the retail encode fails, and copies the ZXing module grid into an
 * opaque black-and-white bitmap. Blank input or a failed encode draws nothing.
 */
package com.soldavex.mmt.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

/**
 * Renders a barcode image from [value] using a retail scheme:
 * numeric 7–8 (EAN-8) or 11–13 (UPC-A / EAN-13), else Code 128 fallback.
 */
@Composable
fun BarcodeImage(
    value: String,
    modifier: Modifier = Modifier
) {
    val trimmedValue = value.trim()
    // Blank or whitespace-only input draws nothing, not even empty space.
    if (trimmedValue.isEmpty()) return

    val density = LocalDensity.current
    // Both sizes are coerced to at least 1 pixel, because the encoder needs positive dimensions.
    val targetWidthPx = with(density) { 320.dp.roundToPx() }.coerceAtLeast(1)
    val targetHeightPx = with(density) { 72.dp.roundToPx() }.coerceAtLeast(1)

    // The bitmap is encoded again only when the trimmed text or pixel size changes, not on every
    // recomposition.
    val barcodeBitmap = remember(trimmedValue, targetWidthPx, targetHeightPx) {
        createBarcodeBitmapOrNull(
            raw = trimmedValue,
            widthPx = targetWidthPx,
            heightPx = targetHeightPx
        )
    }
    if (barcodeBitmap == null) return

    Image(
        bitmap = barcodeBitmap.asImageBitmap(),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.FillWidth
    )
}

private fun createBarcodeBitmapOrNull(raw: String, widthPx: Int, heightPx: Int): Bitmap? {
    // Keeps a one-module quiet zone around the bars.
    val hints = mapOf(EncodeHintType.MARGIN to 1)
    val (format, content) = selectBarcodeFormatAndContent(raw)

    // A failed EAN or UPC encode is retried once with the raw text as Code 128. A failed Code 128
    // encode ends in getOrNull returning null.
    return runCatching {
        MultiFormatWriter().encode(content, format, widthPx, heightPx, hints).toBitmap()
    }.recoverCatching {
        // Only encoder or rejected-content failures fall back to Code 128; anything else yields no image.
        if (it !is WriterException && it !is IllegalArgumentException) throw it
        when (format) {
            BarcodeFormat.CODE_128 -> throw it
            else -> MultiFormatWriter()
                .encode(raw, BarcodeFormat.CODE_128, widthPx, heightPx, hints)
                .toBitmap()
        }
    }.getOrNull()
}

private fun selectBarcodeFormatAndContent(raw: String): Pair<BarcodeFormat, String> {
    val allDigits = raw.all { it.isDigit() }
    if (!allDigits) {
        return BarcodeFormat.CODE_128 to raw
    }
    return when (raw.length) {
        13 -> BarcodeFormat.EAN_13 to raw
        12 -> BarcodeFormat.UPC_A to raw
        11 -> {
            val check = computeUpcEanCheckDigit(raw)
            // For example, "03600029145" gets check digit 2 and becomes the 12-digit UPC-A
            // "036000291452".
            BarcodeFormat.UPC_A to "$raw$check"
        }
        8 -> BarcodeFormat.EAN_8 to raw
        7 -> {
            val check = computeUpcEanCheckDigit(raw)
            // For example, "1234567" weighs 7·3+6+5·3+4+3·3+2+1·3 = 60, so the check digit is 0
            // and the content becomes "12345670".
            BarcodeFormat.EAN_8 to "$raw$check"
        }
        else -> BarcodeFormat.CODE_128 to raw
    }
}

/** Standard EAN/UPC weight 3,1 from right excluding check digit. */
private fun computeUpcEanCheckDigit(digits: String): Char {
    var sum = 0
    var weight = 3
    for (i in digits.length - 1 downTo 0) {
        val n = digits[i] - '0'
        sum += n * weight
        weight = if (weight == 3) 1 else 3
    }
    // The outer modulo turns a sum that is already a multiple of 10 into check digit 0 rather than
    // 10.
    val check = (10 - (sum % 10)) % 10
    return ('0' + check)
}

private fun BitMatrix.toBitmap(): Bitmap {
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        val offset = y * width
        for (x in 0 until width) {
            // Set modules become opaque black and all others opaque white, stored row by row.
            pixels[offset + x] = if (get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        }
    }
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
        it.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview_BarcodeImage() {
    // Eight digits are encoded as EAN-8 unchanged, with no check digit added.
    BarcodeImage(
        value = "80052487",
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(top = 2.dp)
    )
}
