/*
 * Shows the given employees in a dialog as tappable cards labelled by nickname. FilterEmployee
 * wraps the list in a State and hands it to FilterEmployeeListContent, which serves as the
 * LazyColumn content lambda. A tap passes that employee to onSelected, then calls onDismiss.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.soldavex.mmt.model.Employee

/**
 * 按录入员工筛选的对话框：点选一位员工即回传并关闭
 */
@Composable
fun FilterEmployee(employees: List<Employee>, onSelected: (Employee) -> Unit, onDismiss: () -> Unit) {
  // The content object reads this State's value only when LazyColumn invokes it.
  val items = rememberUpdatedState(employees)
  Dialog(onDismissRequest = onDismiss) {
    Card(shape = RoundedCornerShape(8.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
      LazyColumn(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        content = FilterEmployeeListContent(items, onSelected, onDismiss)
      )
    }
  }
}

private class FilterEmployeeListContent(
    private val filteredItems: State<List<Employee>>,
    private val onSelected: (Employee) -> Unit,
    private val onDismiss: () -> Unit,
) : Function1<LazyListScope, Unit> {
  override fun invoke(scope: LazyListScope) {
    val filteredEmployees = filteredItems.value
    // One row per employee; an empty list gives an empty dialog.
    val items = filteredEmployees.size
    // A null key makes rows keyed by position, and every row shares one null content type.
    scope.items(
      items,
      null,
      { null }
    ) {
      val emp = filteredEmployees[it]
      Card(
        modifier = Modifier.fillMaxWidth().clickable(
          onClick = remember(onSelected, emp, onDismiss) {
            {
              // The selection is delivered before the dialog closes.
              onSelected(emp)
              onDismiss()
            }
          }
        ),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = Color(4294309365L)),
      ) {
        Text(text = emp.nickname, modifier = Modifier.padding(12.dp))
      }
    }
  }
}
