/*
 * Wraps the search action as a plain no-argument callback by forwarding all of its dependencies to
 * performSearch. It stores the screen's MutableState holders rather than their values. Because of
 * this, performSearch reads the current filters at the moment of each call, and whatever it writes
 * to those holders is what the screen recomposes from. The class keeps no state of its own.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.RecycleGoodsItem
import com.soldavex.mmt.repository.RecycleRepository
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope

/**
 * keyboardController is nullable and is passed to performSearch unchanged.
 */
internal class SearchActionHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val searchTextState: MutableState<String>,
    private val scope: CoroutineScope,
    private val isLoadingState: MutableState<Boolean>,
    private val repository: RecycleRepository,
    private val pageSize: Int,
    private val formatter: DateTimeFormatter,
    private val errorMessageState: MutableState<String>,
    private val startDateState: MutableState<LocalDate>,
    private val startTimeState: MutableState<LocalTime>,
    private val endDateState: MutableState<LocalDate>,
    private val endTimeState: MutableState<LocalTime>,
    private val selectedEmployeeState: MutableState<Employee>,
    private val totalCountState: MutableState<Int>,
    private val totalPageState: MutableState<Int>,
    private val recycledGoodsListState: MutableState<List<RecycleGoodsItem>>,
    private val currentPageState: MutableState<Int>,
    private val hasMoreDataState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Each call runs a fresh search with the same holders, so repeated invocations see any
        // filter changes made in between.
        performSearch(
            keyboardController = keyboardController,
            searchTextState = searchTextState,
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
            hasMoreDataState = hasMoreDataState
        )
    }
}
