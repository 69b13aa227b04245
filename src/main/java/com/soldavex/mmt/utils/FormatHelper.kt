/*
 * Small string and date helpers: phone and user-code format checks, period-to-day conversion, and
 * today's date as text or as a day offset, using the system clock and default zone.
 */
package com.soldavex.mmt.utils

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.regex.Pattern

fun isMobileNo(mobile: String): Boolean {
    val pattern = Pattern.compile("^[0-9]{11}$")
    return pattern.matcher(mobile).matches()
}

fun isUserCode(code: String): Boolean {
    if (code.isEmpty()){
        return false
    }
    // A 12-character code is checked on its first 10 characters; other lengths must match the
    // 10-character pattern as is, so an 11-character code always fails.
    val trimmedCode = if (code.length == 12) code.substring(0, 10) else code
    val pattern = Pattern.compile("^M\\d{7}U\\d$")
    return pattern.matcher(trimmedCode).matches()
}

fun periodToDays(periodValue: Int, periodUnit: String): Int {
    // Unknown units fall through unchanged; months count as 30 days and years as 365, so 2 with
    // the month unit gives 60.
    return when (periodUnit) {
        "天" -> periodValue
        "周" -> periodValue * 7
        "月" -> periodValue * 30
        "年" -> periodValue * 365
        else -> periodValue
    }
}

fun getCurrentDateYYYYMMDD(): String {
    val currentDate = LocalDate.now()
    val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
    return currentDate.format(formatter)
}

/**
 * 计算指定日期与当前日期的天数差
 * @param dateString 目标日期字符串，格式默认为 "yyyy-MM-dd"（可自定义格式）
 * @param pattern 日期格式模式（默认为 "yyyy-MM-dd"）
 * @return 目标日期与当前日期的天数差（未来为正，过去为负，今天为0）
 * @throws IllegalArgumentException 如果日期字符串格式错误或解析失败
 */
fun calcDaysFromNow(dateString: String, pattern: String = "yyyy-MM-dd"): Int {
    return try {
        // 解析目标日期
        val formatter = DateTimeFormatter.ofPattern(pattern)
        val targetDate = LocalDate.parse(dateString, formatter)

        // 获取当前日期
        val currentDate = LocalDate.now()

        // 计算天数差（目标日期 - 当前日期）
        ChronoUnit.DAYS.between(currentDate, targetDate).toInt()
    } catch (e: Exception) {
        // 处理日期格式错误或解析失败的情况
        throw IllegalArgumentException("日期格式错误或解析失败: ${e.message}")
    }
}
