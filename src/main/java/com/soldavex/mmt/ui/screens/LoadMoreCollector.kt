/*
 * Decides when a list screen should fetch its next page. Each emitted index is compared with the
 * size of the list loaded so far. When the index is near the end, more data is expected and no
 * load is running, all the shared screen state goes to recycleScreenLoadMoreData. The collector
 * keeps no state of its own. The list, flags, page counters, filters, totals and error text live
 * in MutableState objects passed in, so the loader and the UI share the same values.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.RecycleGoodsItem
import com.soldavex.mmt.repository.RecycleRepository
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val recycledGoodsList: MutableState<List<RecycleGoodsItem>>,
    private val hasMoreData: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val currentPage: MutableState<Int>,
    private val searchText: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val recycleRepository: RecycleRepository,
    private val pageSize: Int,
    private val listItemDateTimeFormatter: DateTimeFormatter,
    private val errorMessage: MutableState<String>,
    private val startDate: MutableState<LocalDate>,
    private val startTime: MutableState<LocalTime>,
    private val endDate: MutableState<LocalDate>,
    private val endTime: MutableState<LocalTime>,
    private val selectedEmployee: MutableState<Employee>,
    private val totalCount: MutableState<Int>,
    private val totalPage: MutableState<Int>
) : FlowCollector<Int?> {
    /**
     * Worked example: with 20 items loaded the threshold is 17, so index 17 or higher triggers a
     * load. With an empty list the threshold is -3, so any non-null index passes.
     */
    override suspend fun emit(value: Int?) {
        // A null emission is ignored and never starts a load.
        if (value != null) {
            // Load the next page once the last visible item is within three items of the end
            if (value >= recycledGoodsList.value.size - 3 && hasMoreData.value && !isLoading.value) {
                // The guard above reads only hasMoreData and isLoading. Whether later emissions
                // can start overlapping loads therefore depends on this call updating those
                // states.
                recycleScreenLoadMoreData(
                    hasMoreData,
                    isLoading,
                    currentPage,
                    searchText,
                    coroutineScope,
                    recycleRepository,
                    pageSize,
                    listItemDateTimeFormatter,
                    errorMessage,
                    startDate,
                    startTime,
                    endDate,
                    endTime,
                    selectedEmployee,
                    totalCount,
                    totalPage,
                    recycledGoodsList
                )
            }
        }
    }
}
