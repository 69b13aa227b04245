/*
 * Renders a list of integer ranges as a horizontal colored bar with a legend beneath it.
 * DataSegmentBar passes the ranges through processDataRanges, which sorts them by start and emits
 * SegmentInfo entries typed NORMAL, OVERLAP or GAP. It then sizes each entry with
 * calculateSegmentWidths and draws one Box per entry in the same order, so the segment and width
 * lists must stay index-aligned. LegendItem draws the swatches under the bar, and
 * DataSegmentBarPreview runs a fixed sample through the whole path.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 数据段可视化组件
 *
 * 用于显示一组DataRange数据段的可视化渲染：
 * - 无重叠段显示为绿色
 * - 有重叠段显示为红色
 * - 段与段之间间隔显示为灰色（间隔段）
 * - 两端标记起止坐标数字
 *
 * @param dataRanges 数据段列表，每个元素包含{start, end}
 * @param modifier 组件修饰符
 * @param minSegmentWidth 每段最小宽度（dp）
 */
@Composable
fun DataSegmentBar(
    dataRanges: List<DataRange>,
    modifier: Modifier = Modifier,
    minSegmentWidth: Float = 40f
) {
    // 1. 处理数据段：识别重叠区域并填充间隔段
    val processedSegments = processDataRanges(dataRanges)

    // The processed list is empty only when the input is empty; the early return then skips the
    // legend as well as the bar.
    if (processedSegments.isEmpty()) {
        return
    }

    // 2. 计算每个段的宽度比例
    val segmentWidths = calculateSegmentWidths(processedSegments, minSegmentWidth)

    // 3. 渲染组件
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 主数据条
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(Color.White, RoundedCornerShape(4.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // segmentWidths[index] relies on calculateSegmentWidths returning exactly one width
            // per segment, in the same order.
            processedSegments.forEachIndexed { index, segment ->
                val width = segmentWidths[index]
                // These three colors are repeated in the legend below, so any change here must be
                // mirrored there.
                val color = when (segment.type) {
                    SegmentType.NORMAL -> Color(0xFF4CAF50)      // 绿色 - 正常数据段
                    SegmentType.OVERLAP -> Color(0xFFF44336)     // 红色 - 重叠区域
                    SegmentType.GAP -> Color(0xFF9E9E9E)         // 灰色 - 间隔段
                }

                // The width is a fixed dp value, not a weight, so a long list can add up to more
                // than the row's width; the start label sits top-left and the end label
                // bottom-right.
                Box(
                    modifier = Modifier
                        .width(width.dp)
                        .fillMaxHeight()
                        .background(color, RoundedCornerShape(2.dp))
                        .padding(4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // 段起始坐标
                    Text(
                        text = segment.start.toString(),
                        modifier = Modifier.align(Alignment.TopStart),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // 段结束坐标
                    Text(
                        text = segment.end.toString(),
                        modifier = Modifier.align(Alignment.BottomEnd),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                // 添加段之间的小间隔
                if (index < processedSegments.size - 1) {
                    // A 1dp gap goes between segments but not after the last one, and the row's
                    // white background shows through it.
                    Spacer(modifier = Modifier.width(1.dp))
                }
            }
        }

        // 图例
        Spacer(modifier = Modifier.height(12.dp))
        // The legend is always drawn with all three entries, whether or not each segment type
        // occurs in the data.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            LegendItem(color = Color(0xFF4CAF50), label = "正常段")
            LegendItem(color = Color(0xFFF44336), label = "重叠段")
            LegendItem(color = Color(0xFF9E9E9E), label = "间隔段")
        }
    }
}

/**
 * 图例项
 */
@Composable
fun LegendItem(color: Color, label: String) {
    // Draws a 12dp rounded swatch next to a grey label.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // 颜色块
        Box(
            modifier = Modifier
                .size(12.dp)
                .background(color, RoundedCornerShape(2.dp))
        )
        // 标签文本
        Text(
            text = label,
            color = Color(0xFF666666),
            fontSize = 12.sp
        )
    }
}

/**
 * 处理数据段：识别重叠区域并填充间隔段
 */
fun processDataRanges(dataRanges: List<DataRange>): List<SegmentInfo> {
    // An empty input yields an empty list, which makes DataSegmentBar render nothing.
    if (dataRanges.isEmpty()) return emptyList()

    // 按起始坐标排序
    val sortedRanges = dataRanges.sortedBy { it.start }
    val result = mutableListOf<SegmentInfo>()

    // Each range is compared with the furthest end reached so far, so the output stays in
    // ascending start order, with gaps inserted where needed.
    for (i in sortedRanges.indices) {
        val current = sortedRanges[i]

        if (i == 0) {
            // 第一个段直接添加
            result.add(SegmentInfo(current.start, current.end, SegmentType.NORMAL, i))
        } else {
            // The test below uses the maximum end of all segments already added, not only the
            // previous range. For {1,100}, {10,20}, {50,60}, the last range is checked against
            // 100, so it becomes OVERLAP instead of producing a false gap after 20.
            val previous = sortedRanges[i - 1]
            // 已添加段中最远的结束坐标
            val lastEnd = result.maxOfOrNull { it.end } ?: previous.end

            // 检查当前段与上一个段的关系
            if (lastEnd + 1 < current.start) {
                // 有间隔：当前段的起始 > 上一个段的结束 + 1
                // 添加间隔段
                val gapStart = lastEnd + 1
                // The gap covers the integers strictly between the two ranges, so ends are treated
                // as inclusive: 179 and 190 give a gap from 180 to 189. Gap entries are built
                // without the index argument.
                val gapEnd = current.start - 1
                result.add(SegmentInfo(gapStart, gapEnd, SegmentType.GAP))

                // 添加当前段
                result.add(SegmentInfo(current.start, current.end, SegmentType.NORMAL, i))
            } else if (lastEnd + 1 == current.start) {
                // 连续：当前段的起始 == 上一个段的结束 + 1
                // 直接添加当前段，不产生间隔段
                result.add(SegmentInfo(current.start, current.end, SegmentType.NORMAL, i))
            } else if (lastEnd >= current.start) {
                // 有重叠：当前段与上一个段有重叠
                result.add(SegmentInfo(current.start, current.end, SegmentType.OVERLAP, i))
            }
        }
    }

    // For the preview data the result is NORMAL 1–6, OVERLAP 6–29, NORMAL 30–179, GAP 180–189,
    // NORMAL 190–365 and NORMAL 366–3650. An overlapping range is colored red over its whole span,
    // not only the shared part.
    return result
}

/**
 * 计算每个段的宽度
 * 按实际长度比例分配总宽度，每段不低于最小宽度
 */
fun calculateSegmentWidths(segments: List<SegmentInfo>, minWidth: Float): List<Float> {
    if (segments.isEmpty()) return emptyList()

    // Length is end minus start, so a single-point segment counts as zero.
    val totalLength = segments.sumOf { it.end - it.start }
    // Proportions are taken from a fixed 300dp, whatever width the layout actually provides.
    val totalWidth = 300f // 总宽度（dp）

    // 1. 计算比例宽度
    val proportionalWidths = segments.map { segment ->
        val length = segment.end - segment.start
        // For the preview, totalLength is 3645, so 5/3645 × 300 ≈ 0.4dp is raised to the 40dp
        // minimum, while 3284/3645 × 300 ≈ 270dp is kept as computed.
        if (totalLength > 0) {
            (length.toFloat() / totalLength) * totalWidth
        } else {
            // When every segment has zero length, 300dp is split evenly among them.
            totalWidth / segments.size
        }
    }

    // 2. 确保每段不低于最小宽度
    return proportionalWidths.map { maxOf(it, minWidth) }
}

/**
 * 预览组件
 */
@Preview(showBackground = true, name = "数据段可视化组件")
@Composable
fun DataSegmentBarPreview() {
    // The second range starts at 6, where the first one ends, which makes it an overlap. The gap
    // between 179 and 190 becomes a grey segment.
    val dataRanges = listOf(
        DataRange(start = 1, end = 6),
        DataRange(start = 6, end = 29),   // 与第一段重叠
        DataRange(start = 30, end = 179),
        DataRange(start = 190, end = 365),
        DataRange(start = 366, end = 3650)
    )

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "数据段可视化示例",
            modifier = Modifier.padding(bottom = 16.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        // The bar is given no explicit width, so it fills the padded column.
        DataSegmentBar(dataRanges = dataRanges)

        Spacer(modifier = Modifier.height(16.dp))

        // 显示原始数据
        Text(
            text = "数据说明：",
            modifier = Modifier.padding(bottom = 8.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // Lists the unprocessed input ranges, numbered from 1, so they can be compared with the
        // rendered bar.
        dataRanges.forEachIndexed { index, range ->
            Text(
                text = "第${index + 1}段: {${range.start}, ${range.end}}",
                color = Color(0xFF666666),
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "• 第1段与第2段重叠，第2段显示为红色\n" +
                  "• 第3段与第4段间有间隔{180,189}，显示为灰色",
            color = Color(0xFF666666),
            fontSize = 12.sp
        )
    }
}
