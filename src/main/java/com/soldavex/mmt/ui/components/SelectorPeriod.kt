/*
 * Shows a modal dialog for choosing a period as a number paired with a unit. The caller receives
 * the choice through onPeriodSelected(value, unit). SelectorPeriod owns all the state and passes
 * values and callbacks down to PeriodGrid, which offers preset numbers for the chosen unit, and
 * CustomPeriodInput, which takes a free number and its own unit from a dropdown. On confirm, a
 * non-empty custom number takes priority over the grid choice, and the dialog then closes through
 * onDismiss whether or not anything was reported.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * 保质期选择器组件
 * @param onPeriodSelected 选中保质期后的回调
 * @param onDismiss 关闭对话框的回调
 * @param modifier Modifier 修饰符
 */
@Composable
fun SelectorPeriod(
    onPeriodSelected: (String, String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
	// Decides which preset grid is shown, and is the unit reported with a grid choice; it starts
	// as "天" so the day grid shows first.
	var selectedUnit by remember { mutableStateOf("天") }
	// The custom number and its unit are kept apart from the grid unit, so switching the unit
	// buttons never changes the custom unit.
	var customValue by remember { mutableStateOf("") }
	var customUnit by remember { mutableStateOf("天") }
	// An empty string means no grid cell is chosen; it is compared by exact string match against
	// the option lists.
	var selectedPeriod by remember { mutableStateOf("") }
	// The dropdown's open flag lives here so CustomPeriodInput holds no state of its own.
	var showUnitDropdown by remember { mutableStateOf(false) }
	
	// These lists are built again on every recomposition; their entries are display strings and
	// are reported unchanged as the value.
	val dayOptions = listOf("3", "5", "7", "8", "9", "10", "12", "14", "15", "18", "20",
		"21", "25", "28", "30", "45", "60", "70", "75", "80", "90", "120", "150", "180", "200", "210",
		"240", "270", "300", "365")
	val weekOptions = listOf("1", "2", "3", "4", "5", "6", "8", "10", "15", "18", "20",
		"25", "26", "30", "39", "42", "44", "50", "52")
	val monthOptions = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
		"12", "15", "16", "18", "20", "24", "30", "36")
	val yearOptions = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
	// These four strings feed both the unit buttons and the custom dropdown, and the when block
	// below matches exactly them, so a new unit needs a new list and a new branch.
	val unitOptions = listOf("天", "周", "月", "年")
	
	Dialog(
		onDismissRequest = onDismiss
	) {
		Card(
			modifier = modifier
				.fillMaxWidth()
				.padding(8.dp),
			shape = RoundedCornerShape(16.dp),
			colors = CardDefaults.cardColors(
				containerColor = Color.White
			)
		) {
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.padding(16.dp)
			) {
				// 标题
				Text(
					text = "选择保质期",
					modifier = Modifier.fillMaxWidth(),
					textAlign = TextAlign.Center,
					fontSize = 16.sp,
					color = Color.Black,
					style = MaterialTheme.typography.headlineMedium
				)

				// 保质期单位选择
				Text(
					text = "保质单位:",
					modifier = Modifier.padding(top = 10.dp)
				)

				Row(
					modifier = Modifier
						.fillMaxWidth()
						.padding(top = 16.dp),
					horizontalArrangement = Arrangement.spacedBy(8.dp)
				) {
					// Picking a different unit clears selectedPeriod, so "5" chosen under 天 cannot
					// be confirmed as 5 周. Tapping the unit already selected keeps the choice.
					unitOptions.forEach { unit ->
						val onClick = remember(unit) { { if (selectedUnit != unit) selectedPeriod = ""; selectedUnit = unit } }
						Button(
							onClick = onClick,
							modifier = Modifier.weight(1f),
							colors = if (selectedUnit == unit) { ButtonDefaults.buttonColors() } else { ButtonDefaults.outlinedButtonColors() }
						) {
							Text(unit)
						}
					}
				}
				// 保质期选择网格
				Text(
					text = "保质期:",
					modifier = Modifier.padding(top = 10.dp)
				)

				// 根据选择的单位显示对应的选项
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.height(300.dp)
				) {
					// There is no else branch, so a selectedUnit outside the four strings would
					// leave this box empty. Each grid writes back into the single selectedPeriod.
					when (selectedUnit) {
						"天" -> PeriodGrid(dayOptions, selectedPeriod, onPeriodClick = { selectedPeriod = it }, modifier = Modifier.fillMaxSize())
						"周" -> PeriodGrid(weekOptions, selectedPeriod, onPeriodClick = { selectedPeriod = it }, modifier = Modifier.fillMaxSize())
						"月" -> PeriodGrid(monthOptions, selectedPeriod, onPeriodClick = { selectedPeriod = it }, modifier = Modifier.fillMaxSize())
						"年" -> PeriodGrid(yearOptions, selectedPeriod, onPeriodClick = { selectedPeriod = it }, modifier = Modifier.fillMaxSize())
					}
				}

				// 自定义保质期
				Text(
					text = "自定义:",
					modifier = Modifier.padding(top = 10.dp)
				)

				// 自定义保质期输入框
				CustomPeriodInput(
					value = customValue,
					onValueChange = { customValue = it },
					selectedUnit = customUnit,
					unitOptions = unitOptions,
					showDropdown = showUnitDropdown,
					onShowDropdownChange = { showUnitDropdown = it },
					onUnitSelected = { customUnit = it },
					modifier = Modifier.fillMaxWidth()
				)

				// 底部按钮
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.padding(top = 16.dp),
					horizontalArrangement = Arrangement.spacedBy(16.dp)
				) {
					// Cancel only closes the dialog and reports nothing.
					OutlinedButton(
						onClick = { onDismiss() },
						modifier = Modifier.weight(1f)
					) {
						Text("取消")
					}
					// Keyed on the three values the lambda checks, so a new lambda is built
					// whenever the custom input or the grid choice changes.
					val onClick = remember(customValue, customUnit, selectedPeriod) {
						{
							// Any non-empty text wins. For example, grid "7" under 天 plus custom
							// "10" with unit 月 reports ("10", "月") and ignores the grid.
							if (customValue.isNotEmpty()) {
								onPeriodSelected(customValue, customUnit)
							} else if (selectedPeriod.isNotEmpty()) {
								// The grid choice is paired with the unit shown when confirming.
								// selectedPeriod is one string shared by all four grids and is
								// cleared when the unit changes.
								onPeriodSelected(selectedPeriod, selectedUnit)
							}
							// Runs in every case, so confirming with both the grid and the text
							// empty simply closes the dialog without calling onPeriodSelected.
							onDismiss()
						}
					}
					Button(
						onClick = onClick,
						modifier = Modifier.weight(1f)
					) {
						Text("确定")
					}
				}
			}
		}
	}
}

/**
 * 保质期选项网格
 * @param options 保质期选项列表
 * @param selectedPeriod 选中的保质期
 * @param onPeriodClick 点击事件回调
 * @param modifier Modifier 修饰符
 */
@Composable
fun PeriodGrid(
	options: List<String>,
	selectedPeriod: String,
	onPeriodClick: (String) -> Unit,
	modifier: Modifier = Modifier
) {
	// Six fixed columns of square cells. The 30 day options fill 5 full rows, and the 19 week
	// options take 4 rows with one cell in the last. The grid scrolls inside the caller's
	// fixed-height box.
	LazyVerticalGrid(
		columns = GridCells.Fixed(6),
		modifier = modifier.fillMaxSize(),
		contentPadding = PaddingValues(4.dp),
		verticalArrangement = Arrangement.spacedBy(8.dp),
		horizontalArrangement = Arrangement.spacedBy(8.dp)
	) {
		// Highlighting depends only on string equality with selectedPeriod. Clicking a cell only
		// reports the option upward; the caller decides what is selected.
		items(options) { option ->
			val onClick = remember(option) { { onPeriodClick(option) } }
			Button(
				onClick = onClick,
				modifier = Modifier.aspectRatio(1f),
				shape = RoundedCornerShape(8.dp),
				colors = if (selectedPeriod == option) { ButtonDefaults.buttonColors() } else { ButtonDefaults.outlinedButtonColors() }
			) {
				Text(option)
			}
		}
	}
}

/**
 * 自定义保质期输入框
 * @param value 数值输入框的值
 * @param onValueChange 数值变化回调
 * @param selectedUnit 选中的单位
 * @param unitOptions 单位选项列表
 * @param showDropdown 是否显示下拉菜单
 * @param onShowDropdownChange 下拉菜单显示状态变化回调
 * @param onUnitSelected 单位选择回调
 * @param modifier Modifier 修饰符
 */
@Composable
fun CustomPeriodInput(
	value: String,
	onValueChange: (String) -> Unit,
	selectedUnit: String,
	unitOptions: List<String>,
	showDropdown: Boolean,
	onShowDropdownChange: (Boolean) -> Unit,
	onUnitSelected: (String) -> Unit,
	modifier: Modifier = Modifier
) {
	// A stateless input row: the text, unit and dropdown flag all come from the caller, and every
	// change goes back through the callbacks.
	Column(
		modifier = modifier
			.fillMaxWidth(),
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.Center
	) {
		Text(
			text = "自定义保质期:",
			modifier = Modifier.padding(bottom = 16.dp),
			color = Color.Black,
			fontSize = 14.sp
		)

		Row(
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.spacedBy(8.dp)
		) {
			// 数值输入框
			OutlinedTextField(
				value = value,
				onValueChange = onValueChange,
				modifier = Modifier.width(120.dp),
				placeholder = { Text("请输入数字") },
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
				singleLine = true
			)

			// 保质期单位下拉菜单
			Box(
				contentAlignment = Alignment.TopStart
			) {
				// showDropdown is part of the key, so the toggle always flips the current value.
				// Without it, the remembered lambda would keep the first value it saw and could
				// only ever send the same flag.
				val onClick = remember(onShowDropdownChange, showDropdown) { { onShowDropdownChange(!showDropdown) } }
				OutlinedButton(
					onClick = onClick,
					modifier = Modifier.width(80.dp)
				) {
					Row(
						verticalAlignment = Alignment.CenterVertically,
						horizontalArrangement = Arrangement.spacedBy(4.dp)
					) {
						Text(
							text = selectedUnit,
							color = Color.Black,
							fontSize = 14.sp
						)
						Icon(
							imageVector = Icons.Default.ArrowDropDown,
							contentDescription = "下拉",
							tint = Color.Black
						)
					}
				}

				// Tapping outside the open menu or pressing back closes it through this callback.
				val onDismissRequest = remember(onShowDropdownChange) { { onShowDropdownChange(false) } }
				DropdownMenu(
					expanded = showDropdown,
					onDismissRequest = onDismissRequest
				) {
					// Picking a unit reports it through onUnitSelected and closes the menu. The menu
					// also closes through onDismissRequest or another click on the button.
					unitOptions.forEach { option ->
						val onItemClick = remember(onUnitSelected, onShowDropdownChange, option) { { onUnitSelected(option); onShowDropdownChange(false) } }
						DropdownMenuItem(
							text = { Text(option) },
							onClick = onItemClick
						)
					}
				}
			}
		}

		// Shows fixed guidance text only; nothing here checks that the typed text is a number
		// beyond asking for a number keyboard.
		Text(
			text = "输入框输入具体数字，下拉选择相应的保质期单位！",
			modifier = Modifier.padding(top = 16.dp),
			color = Color.Gray,
			fontSize = 12.sp,
			textAlign = TextAlign.Center
		)
	}
}

/**
 * Renders the dialog with no-op callbacks, so confirm and cancel do nothing visible in the
 * preview.
 */
@Preview
@Composable
fun PeriodPickerPreview() {
  SelectorPeriod(onPeriodSelected = { _, _ -> }, onDismiss = {})
}
