/*
 * Shows a Material3 date picker dialog with hour, minute and second dropdowns added below the
 * calendar. Six int states hold the parts of the pending date-time, seeded from initial. The
 * calendar writes year, month and day back through an effect, and each dropdown works on its own
 * part. The confirm button gets DateTimePickerConfirm, built from onConfirm and all six states.
 * Cancel and outside dismissal both call onDismiss.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * 日期时间选择弹窗：上面选日期，下面选时、分、秒，确定后把选中的时刻交给 onConfirm。The hour,
 * minute and second states hold positions in their lists, which start at 0, so a position is also
 * the value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DateTimePickerDialog(
    initial: LocalDateTime,
    onConfirm: (LocalDateTime) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember has no key, so if initial changes while the dialog stays open, these states keep
    // their first values.
    val year = remember { mutableIntStateOf(initial.year) }
    val month = remember { mutableIntStateOf(initial.monthValue) }
    val day = remember { mutableIntStateOf(initial.dayOfMonth) }
    val hour = remember { mutableIntStateOf(initial.hour) }
    val minute = remember { mutableIntStateOf(initial.minute) }
    val second = remember { mutableIntStateOf(initial.second) }
    // Each dropdown has its own expanded flag, so opening one does not open the others.
    val expandHour = remember { mutableStateOf(false) }
    val expandMinute = remember { mutableStateOf(false) }
    val expandSecond = remember { mutableStateOf(false) }
    // Labels are zero-padded, so 0 shows as "00" and 9 as "09". One sixty-entry list serves both
    // minute and second.
    val hours = remember { (0..23).map { "%02d".format(it) } }
    val sixty = remember { (0..59).map { "%02d".format(it) } }
    // The date picker works in UTC midnights.
    val dateState = rememberDatePickerState(
        initialSelectedDateMillis = initial.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    )
    // Keyed on the selected millis, so this reruns each time the user picks a different day. A
    // null selection leaves the previous year, month and day in place.
    LaunchedEffect(dateState.selectedDateMillis) {
        // The millis are read back in UTC, the same zone used to build the initial selection, so
        // the day cannot shift by the device's offset. A day stored as its UTC midnight converts
        // back to that same day in every time zone.
        dateState.selectedDateMillis?.let { millis ->
            val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
            // Each setter object is created with its state and then called right away with the new
            // part.
            DateTimePickerYearSetter(year)(date.year)
            DateTimePickerMonthSetter(month)(date.monthValue)
            DateTimePickerDaySetter(day)(date.dayOfMonth)
        }
    }

    // The calendar and the time row are both in the dialog's content, so a single confirm button
    // covers the date and the time together.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = DateTimePickerConfirm(onConfirm, year, month, day, hour, minute, second)) { Text("确定") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    ) {
        // Passing null for title and headline and hiding the mode toggle leaves only the calendar
        // grid, so the text-input mode for the date is not offered.
        DatePicker(state = dateState, title = null, headline = null, showModeToggle = false)
        // The horizontal padding lines the time row up with the calendar's edges.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each box gets weight(1f), so the three fields split the row width equally.
            ExposedDropdownMenuBox(
                expanded = expandHour.value,
                onExpandedChange = DateTimePickerExpandHourSetter(expandHour),
                modifier = Modifier.weight(1f),
                content = { DateTimePickerHourMenuBox(hours, expandHour, hour)(this) },
            )
            ExposedDropdownMenuBox(
                expanded = expandMinute.value,
                onExpandedChange = DateTimePickerMinuteExpandSetter(expandMinute),
                modifier = Modifier.weight(1f),
            ) {
                // Unlike the hour and second boxes, which pass content as a named argument, the
                // minute box uses a trailing lambda and calls invoke inside with on its
                // MinuteField.
                with(MinuteField(sixty, expandMinute, minute)) { invoke() }
            }
            ExposedDropdownMenuBox(
                expanded = expandSecond.value,
                onExpandedChange = SetExpandSecond(expandSecond),
                modifier = Modifier.weight(1f),
                content = { DateTimePickerSecondsField(sixty, expandSecond, second)(this) },
            )
        }
    }
}
