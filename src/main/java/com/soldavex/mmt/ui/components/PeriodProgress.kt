/*
 * Draws a horizontal bar for a dated item's cycle, which starts period days before the expiry date
 * and ends on it, plus a preview with four sample bars. PeriodProgress parses the three date
 * strings and works out how many days of the cycle have passed today. It then paints on one Canvas
 * in order: a grey track, a colored segment from the elapsed point to the right edge, and small
 * white dots at the near and off dates when they fall inside the cycle. The segment's color
 * depends on where today sits relative to those dates.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * 周期进度条
 * @param strokeWidth 线宽（dp）
 * @param period 物品周期
 * @param expireDate 过期日期
 * @param nearDate 近效期日期
 * @param offDate 失效期日期
 */
@Composable
fun PeriodProgress(
    strokeWidth: Int,
    period: Int,
    expireDate: String,
    nearDate: String,
    offDate: String,
    modifier: Modifier = Modifier,
) {
    // All three strings must be in yyyy-MM-dd form; any other form makes LocalDate.parse throw
    // while composing.
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val expireDateParsed = LocalDate.parse(expireDate, formatter)
    val nearDateParsed = LocalDate.parse(nearDate, formatter)
    val offDateParsed = LocalDate.parse(offDate, formatter)
    val currentDate = LocalDate.now()
    // The cycle start is derived backwards from expiry: an expiry 2 days ahead with period 30 puts
    // the start 28 days in the past.
    val productDate = expireDateParsed.minusDays(period.toLong())
    // This counts the days since the cycle start. It is negative before the start and larger than
    // period after expiry, which is why the next line clamps it to 0..period.
    val remainingDays = ChronoUnit.DAYS.between(productDate, currentDate).toInt()
    val progressDays = remainingDays.coerceIn(0, period)

    // 计算近效期、失效期标记点的偏移天数
    val nearProgressValue = ChronoUnit.DAYS.between(productDate, nearDateParsed).toInt()
    val offProgressValue = ChronoUnit.DAYS.between(productDate, offDateParsed).toInt()


    val density = LocalDensity.current
    // Line thickness and canvas height share the same dp value, so the round-capped lines fill the
    // canvas height.
    val strokeWidthPx = with(density) { strokeWidth.dp.toPx() }

    Canvas(modifier = modifier
        .fillMaxWidth()
        .height(strokeWidth.dp)) {
        val canvasWidthPx = size.width  // 宽度由父容器决定
        val centerY = size.height / 2

        // 背景灰色条
        drawLine(
            color = Color(0xFFE0E0E0),
            start = Offset(0f, centerY),
            end = Offset(canvasWidthPx, centerY),
            strokeWidth = strokeWidthPx,
            cap = StrokeCap.Round
        )

        // 计算当前进度
        val progressX = if (currentDate > productDate && currentDate < expireDateParsed) {
            // 仅当当前日期晚于周期开始且早于过期日期时才有进度
            (canvasWidthPx * (progressDays.toFloat() / period))
        } else {
            0F
        }

        // 获取进度条颜色
        val progressColor = when {
            // 超出过期时间的灰色
            currentDate > expireDateParsed -> Color(0xFF9E9E9E)
            // 未进入周期的绿色
            currentDate <= productDate -> Color(0xFF4CAF50)
            currentDate < nearDateParsed -> Color(0xFF4CAF50)
            // 失效期前的橙色
            currentDate < offDateParsed -> Color(0xFFFF9800)
            // 其他红色
            else -> {
                Color(0xFFF44336)
            }
        }

        // 前景进度条
        if (currentDate > expireDateParsed) {
            drawLine(
                color = progressColor,
                start = Offset(0f, centerY),
                end = Offset(canvasWidthPx, centerY),
                strokeWidth = strokeWidthPx,
                cap = StrokeCap.Round
            )
        } else {
            drawLine(
                color = progressColor,
                start = Offset(progressX, centerY),
                end = Offset(canvasWidthPx, centerY),
                strokeWidth = strokeWidthPx,
                cap = StrokeCap.Round
            )
        }

        // 白色标记点
        val lineR = strokeWidthPx / 6
        // Dates before the cycle start or after expiry give offsets outside 0..period and draw no
        // dot.
        if (nearProgressValue in 0..period) {
            val progressX = canvasWidthPx * (nearProgressValue.toFloat() / period)
            drawCircle(Color.White, radius = lineR, center = Offset(progressX, centerY))
        }

        if (offProgressValue in 0..period) {
            val progressX = (canvasWidthPx * (offProgressValue.toFloat() / period))
            drawCircle(Color.White, radius = lineR, center = Offset(progressX, centerY))
        }

    }
}

/**
 * Sample dates are built from today with LocalDate.toString, which yields the yyyy-MM-dd form the
 * parser expects.
 */
@Composable
@Preview
fun PeriodProgressPreview() {
    MaterialTheme {
        val date = LocalDate.now()
        // 状态数据预览
        Column(modifier = Modifier.padding(8.dp)) {

            PeriodProgress(
                strokeWidth = 10,
                period = 30,
                nearDate = date.plusDays(30).toString(),
                offDate = date.plusDays(15).toString(),
                expireDate = date.plusDays(2).toString(),
            )
            Spacer(Modifier.height(8.dp))
            PeriodProgress(
                strokeWidth = 10,
                period = 30,
                nearDate = date.plusDays(30).toString(),
                offDate = date.plusDays(20).toString(),
                expireDate = date.plusDays(5).toString(),
            )
            Spacer(Modifier.height(8.dp))
            // 满进度
            PeriodProgress(
                strokeWidth = 10,
                period = 30,
                nearDate = date.plusDays(30).toString(),
                offDate = date.plusDays(20).toString(),
                expireDate = date.toString(),
            )

            // With expiry 40 days ahead, the cycle starts in 10 days, so the bar is full width and
            // green. Its dots appear at 20/30 and 10/30, while in the earlier samples both dates
            // fall past expiry and show no dots.
            Spacer(Modifier.height(8.dp))
            // 待进入周期
            PeriodProgress(
                strokeWidth = 10,
                period = 30,
                nearDate = date.plusDays(30).toString(),
                offDate = date.plusDays(20).toString(),
                expireDate = date.plusDays(40).toString(),
            )
        }
    }
}
