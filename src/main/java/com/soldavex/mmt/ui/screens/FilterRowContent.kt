/*
 * Adds the filter chips of a lazy row, one item per filter, in a fixed order: days, location,
 * supplier, batch, employee and shelf-life period. Each chip reads its current choice from a State
 * and only sets its matching MutableState flag to true when tapped, leaving the actual selection
 * to whatever observes that flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.viewmodel.ProductListViewModel

class FilterRowContent(
    private val showFilterDays: MutableState<Boolean>,
    private val viewModel: ProductListViewModel,
    private val selectedDays: State<String>,
    private val showFilterLocation: MutableState<Boolean>,
    private val selectedShelf: State<String>,
    private val showFilterSupplier: MutableState<Boolean>,
    private val selectedSupplier: State<String>,
    private val showFilterBatchNo: MutableState<Boolean>,
    private val selectedBatch: State<String>,
    private val showFilterEmployee: MutableState<Boolean>,
    private val selectedEmployee: State<Employee>,
    private val showFilterPeriod: MutableState<Boolean>,
    private val selectedPeriodBegin: State<String>,
    private val selectedPeriodEnd: State<String>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item(
            content = DaysFilterItem(showFilterDays, viewModel, selectedDays)
        )
        scope.item(
            content = LocationFilterItem(showFilterLocation, viewModel, selectedShelf)
        )
        scope.item(
            content = SupplierFilterItem(showFilterSupplier, viewModel, selectedSupplier)
        )
        // The last argument is true only while the batch choice equals the view model's ALL_BATCH
        // value.
        scope.item {
            FilterDropdown(
                selectedBatch.value,
                onShowDropdown = { showFilterBatchNo.value = true },
                modifier = Modifier.width(80.dp),
                selectedBatch.value == viewModel.ALL_BATCH
            )
        }
        // Employees are compared by uid, so an employee with the same uid as ALL_EMPLOYEE counts
        // as the all-employees choice.
        scope.item {
            FilterDropdownEmployee(
                selectedEmployee.value,
                onClick = { showFilterEmployee.value = true },
                modifier = Modifier.width(80.dp),
                selectedEmployee.value.uid == viewModel.ALL_EMPLOYEE.uid
            )
        }
        scope.item {
            // Builds the label from the two bounds: begin "3" and end "12" give "3 < n< 12", end
            // alone gives "< 12", and begin alone gives "3 < n".
            var periodText = run {
                if (selectedPeriodBegin.value.isNotEmpty())
                "${selectedPeriodBegin.value} < n" else ""
            }
            periodText =  run {
                if (selectedPeriodEnd.value.isNotEmpty())
                "${periodText}< ${selectedPeriodEnd.value}" else periodText
            }
            // With both bounds empty the label falls back to the placeholder, and the final
            // argument is true only in that case.
            periodText = periodText.ifBlank { "保质期范围" }
            FilterDropdown(
                periodText,
                onShowDropdown = { showFilterPeriod.value = true },
                modifier = Modifier.width(90.dp),
                periodText == "保质期范围"
            )
        }
    }
}
