package com.soldavex.mmt.ui.components

/**
 * 数据段 {start, end}，两端都含（如保质期 1–6 天）
 */
data class DataRange(val start: Int, val end: Int)

/**
 * 段的类型：正常、与前一段重叠、两段之间的间隔
 */
enum class SegmentType { NORMAL, OVERLAP, GAP }

/**
 * processDataRanges 得出的一段；index 是它在排序后数据段中的序号，间隔段没有序号（-1）
 */
data class SegmentInfo(val start: Int, val end: Int, val type: SegmentType, val index: Int = -1)
