/*
 * Restores, in one repository call, every recycled goods record matching the current search text,
 * selected employee and date-time range, then reloads the list from the first page. The caller
 * supplies the MutableState holders. This class reads the filters from them when the button is
 * clicked and hands the same holders to loadRecycleGoods, which refreshes the list, counts and
 * paging. The steps run in order: the restore request, then on success a toast and a reload, and
 * on failure a toast with the error.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.RecycleGoodsItem
import com.soldavex.mmt.repository.RecycleRepository
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 按钮内容组合
internal class RecycleScreenButtonContent(
    private val scope: CoroutineScope,
    private val repository: RecycleRepository,
    private val formatter: DateTimeFormatter,
    private val startDateState: MutableState<LocalDate>,
    private val startTimeState: MutableState<LocalTime>,
    private val endDateState: MutableState<LocalDate>,
    private val endTimeState: MutableState<LocalTime>,
    private val searchTextState: MutableState<String>,
    private val selectedEmployeeState: MutableState<Employee>,
    private val context: Context,
    private val isLoadingState: MutableState<Boolean>,
    private val pageSize: Int,
    private val errorMessageState: MutableState<String>,
    private val totalCountState: MutableState<Int>,
    private val totalPageState: MutableState<Int>,
    private val recycledGoodsListState: MutableState<List<RecycleGoodsItem>>,
    private val currentPageState: MutableState<Int>,
    private val hasMoreDataState: MutableState<Boolean>
) : @Composable () -> Unit
{
    @Composable
    override fun invoke() {
        // The button is disabled while a load is running and when the shown list is empty, so a
        // batch restore cannot be started with nothing listed or while a refresh is still writing
        // the states.
        val actionEnabled = !isLoadingState.value && recycledGoodsListState.value.isNotEmpty()

        // The click launches a coroutine in the given scope so the suspending repository call does
        // not block the UI, and cancelling that scope also cancels a pending restore.
        Button(
            onClick = {
                scope.launch {
                    // 按先后顺序整理时间范围
                    val startDateTime = LocalDateTime.of(startDateState.value, startTimeState.value)
                    val endDateTime = LocalDateTime.of(endDateState.value, endTimeState.value)
                    // If the picked end comes before the start, the two are swapped. For example,
                    // a start of 18:00 and an end of 09:00 on the same day are sent as begin 09:00
                    // and end 18:00. Equal values pass through unchanged.
                    val validStartDateTime = if (startDateTime <= endDateTime) startDateTime else endDateTime
                    val validEndDateTime = if (startDateTime <= endDateTime) endDateTime else startDateTime

                    // 批量恢复
                    val result = repository.restoreBatch(
                        querykey = searchTextState.value,
                        uid = selectedEmployeeState.value.uid,
                        begin = validStartDateTime.format(formatter),
                        end = validEndDateTime.format(formatter)
                    )

                    // On success the list is rebuilt from page 1 as an initial load, with the
                    // current search text as the keyword, so the shown items and totals match the
                    // data after the restore.
                    if (result.isSuccess) {
                        Toast.makeText(context, "批量恢复成功", Toast.LENGTH_SHORT).show()

                        // 刷新列表
                        loadRecycleGoods(
                            scope = scope,
                            isLoadingState = isLoadingState,
                            repository = repository,
                            pageSize = pageSize,
                            formatter = formatter,
                            errorMessageState = errorMessageState,
                            startDateState = startDateState,
                            startTimeState = startTimeState,
                            endDateState = endDateState,
                            endTimeState = endTimeState,
                            selectedEmployeeState = selectedEmployeeState,
                            totalCountState = totalCountState,
                            totalPageState = totalPageState,
                            recycledGoodsListState = recycledGoodsListState,
                            currentPageState = currentPageState,
                            hasMoreDataState = hasMoreDataState,
                            page = 1,
                            isInitialLoad = true,
                            keyword = searchTextState.value
                        )
                    }

                    // exceptionOrNull is non-null only for a failed result, so each click shows
                    // exactly one toast. A fixed fallback text is used when the exception carries
                    // no message.
                    result.exceptionOrNull()?.let { error ->
                        Toast.makeText(context, error.message ?: "批量恢复失败", Toast.LENGTH_SHORT).show()
                    }
                }
            },
            enabled = actionEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            shape = RoundedCornerShape(10.dp)
        ) {
            Text("批量恢复", fontWeight = FontWeight.Bold)
        }
    }
}
