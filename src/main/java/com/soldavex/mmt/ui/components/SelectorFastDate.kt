/*
 * A large dialog for picking a date in steps, along with the year, month and day pickers.
 * SelectorFastDate holds the year, month and day as three separate states seeded with today. It
 * passes them, with both callbacks, to SelectorFastDateColumnContent, which fills the card. Each
 * picker below takes a selected value and a callback, and draws its cells by invoking a content
 * object once per index.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.time.LocalDate
import java.time.YearMonth

/**
 * 快速日期选择器：依次点选年、月、日，确认后回传所选日期。打开时选中今天。
 */
@Composable
fun SelectorFastDate(
    onDateSelected: (LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    // remember fixes today for the dialog's lifetime, so the starting selection does not move if
    // the date changes while the dialog is open.
    val today = remember { LocalDate.now() }
    val selectedYear = remember { mutableStateOf(today.year) }
    val selectedMonth = remember { mutableStateOf(today.monthValue) }
    // The day is stored separately from year and month, so nothing here clamps it when a shorter
    // month is chosen.
    val selectedDay = remember { mutableStateOf(today.dayOfMonth) }

    // usePlatformDefaultWidth = false lets the card take 90% of the screen width instead of the
    // platform's narrower dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(0.9f).fillMaxHeight(0.8f),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            SelectorFastDateColumnContent(selectedYear, selectedMonth, selectedDay, onDismiss, onDateSelected)
        }
    }
}

/** 年份横向列表：今年前后各十年，打开时滚到所选年份附近。 */
@Composable
internal fun YearHorizontalPicker(
    selectedYear: Int,
    onYearSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val currentYear = remember { LocalDate.now().year }
    // Lists twenty-one years, from ten before to ten after the current year. A selected year
    // outside that span has no cell.
    val years = remember(currentYear) { (currentYear - 10..currentYear + 10).toList() }
    // Opens with the selected year third from the left. When the selected year is the current one,
    // it is at index 10, so the list starts at index 8. If the year is not listed, indexOf gives
    // -1, so the start would be -3, and coerceAtLeast(0) clamps it to 0. The value is only used
    // when the state is first remembered.
    val listState = rememberLazyListState((years.indexOf(selectedYear) - 2).coerceAtLeast(0))
    val content = YearItemContent(years, selectedYear, currentYear, onYearSelected)
    LazyRow(
        modifier = modifier,
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Uses the index-based items overload. Each cell is drawn by invoking content with the
        // LazyItemScope receiver and the index.
        items(years.size) { index -> with(content) { invoke(index) } }
    }
}

/** 月份网格：每行六个月。 */
@Composable
internal fun MonthGridPicker(
    selectedMonth: Int,
    onMonthSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val currentMonth = remember { LocalDate.now().monthValue }
    // The month list holds values 1 to 12, while the grid indexes passed to content run from 0 to
    // 11.
    val content = MonthGridItem((1..12).toList(), selectedMonth, currentMonth, onMonthSelected)
    // heightIn(max = 320.dp) gives the lazy grid a finite height limit, which it needs if it is
    // placed inside a vertically scrolling parent.
    LazyVerticalGrid(
        columns = GridCells.Fixed(6),
        modifier = modifier.heightIn(max = 320.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(12) { index -> with(content) { invoke(index) } }
    }
}

/** 日网格：所选年月的每一天，每行七天；今天在本月时标出。 */
@Composable
internal fun DayGridPicker(
    selectedDay: Int,
    year: Int,
    month: Int,
    onDaySelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val today = remember { LocalDate.now() }
    // Recomputed on every recomposition, so switching year or month gives the right day count:
    // February has 29 days in a leap year and 28 otherwise. YearMonth.of throws if month is
    // outside 1..12.
    val days = (1..YearMonth.of(year, month).lengthOfMonth()).toList()
    // The today marker applies only when both year and month match today's, so it never shows up
    // in another month.
    val content = DayGridItemContent(days, selectedDay, today.year == year && today.monthValue == month, today, onDaySelected)
    LazyVerticalGrid(
        columns = GridCells.Fixed(7),
        modifier = modifier.heightIn(max = 320.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Here content is called directly with the grid item scope and the index, rather than
        // through with as in the other two pickers.
        items(days.size) { index -> content(this, index) }
    }
}
