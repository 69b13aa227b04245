/*
 * Builds the entries of the goods-list settings dropdown from state holders owned by the caller,
 * so each click can flip those states, navigate, hand state to a view model action or start an
 * export. Construction stores the holders, not their values, so the export reads whatever the
 * filters and sort hold at the moment of the click. Two entries are permission-gated, and `store`
 * and `user` must be non-null whenever the menu composes. The export runs in its own coroutine,
 * tries to open the returned link as a spreadsheet, falls back to a plain view, and drops every
 * failure silently.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.StorePermission
import com.soldavex.mmt.model.UserPermission
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 货品列表设置菜单内容
 */
class GoodsListMenuContent(
    private val showSettingsMenu: MutableState<Boolean>,
    private val showBatchOperation: MutableState<Boolean>,
    private val store: StorePermission?,
    private val user: UserPermission?,
    private val navController: NavController,
    private val viewModel: ProductListViewModel,
    private val clearRange: MutableState<String>,
    private val listEmployee: MutableState<List<Employee>>,
    private val showClearExpiredMineDialog: MutableState<Boolean>,
    private val searchText: State<String>,
    private val selectedDays: State<String>,
    private val selectedBatch: State<String>,
    private val selectedShelf: State<String>,
    private val selectedEmployee: State<Employee>,
    private val selectedSupplier: State<String>,
    private val selectedPeriodBegin: State<String>,
    private val selectedPeriodEnd: State<String>,
    private val sortKey: MutableIntState,
    private val sortWay: MutableState<Boolean>,
    private val context: Context
) {
    // DropdownMenu 的内容，在 ColumnScope 中调用
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The click action is remembered and keyed on both holders, so recompositions reuse one
        // instance until a different holder is passed in.
        DropdownMenuItem(
            text = { batchOperationMenuText() },
            onClick = remember(showSettingsMenu, showBatchOperation) {
                HideSettingsMenuShowBatchAction(
                    showSettingsMenuState = showSettingsMenu,
                    showBatchOperationState = showBatchOperation
                )
            }
        )
        
        // Unlike the batch and cancel entries, this action and the settings one are not
        // remembered, so each recomposition creates a new instance.
        DropdownMenuItem(
            text = { recycleBinMenuText() },
            onClick = HideSettingsMenuNavigateRecycleAction(
                navController = navController,
                showSettingsMenuState = showSettingsMenu
            )
        )
        
        DropdownMenuItem(
            text = { settingsMenuText() },
            onClick = HideSettingsMenuNavigateSettingsAction(
                navController = navController,
                showSettingsMenuState = showSettingsMenu
            )
        )
        
        // The action gets the mutable holders themselves rather than their current values.
        DropdownMenuItem(
            text = { clearMyExpiredMenuText() },
            onClick = ApplyExpiredMineAction(
                viewModel = viewModel,
                clearRangeState = clearRange,
                showSettingsMenuState = showSettingsMenu,
                listEmployeeState = listEmployee,
                showClearExpiredMineDialogState = showClearExpiredMineDialog
            )
        )
        
        // `store!!` throws here if store is null, before any item below composes; `&&` means
        // `user` is only dereferenced when the store is VIP, e.g. isVip false hides the item even
        // with a null user. hasStoreConfig must equal exactly 1.
        if (store!!.isVip && user!!.hasStoreConfig == 1) {
            DropdownMenuItem(
                text = { clearAllExpiredMenuText() },
                onClick = ApplyExpiredAllAction(
                    viewModel = viewModel,
                    clearRangeState = clearRange,
                    showSettingsMenuState = showSettingsMenu,
                    showClearExpiredMineDialogState = showClearExpiredMineDialog
                )
            )
        }
        
        // Remembered on the menu flag alone, the same way as the batch item.
        DropdownMenuItem(
            text = { cancelMenuText() },
            onClick = remember(showSettingsMenu) {
                DismissSettingsMenuAction(
                    showSettingsMenuState = showSettingsMenu
                )
            }
        )
        
        // 导出商品列表（VIP功能）
        if (store!!.allowExport == 1 && store.isVip) {
            // Needs allowExport == 1 and VIP status; `store` needs no second `!!` in `store.isVip`
            // because the earlier `!!` smart-casts the val. The click closes the menu before the
            // export starts.
            DropdownMenuItem(
                text = { exportExcelMenuText() },
                onClick = {
                    showSettingsMenu.value = false
                    // 异步执行导出操作
                    MainScope().launch {
                        // A new MainScope is created on every click, so the coroutine is not tied
                        // to the composable's lifetime and runs on the main dispatcher; any
                        // exception inside the try, including one from the fallback startActivity,
                        // is swallowed.
                        try {
                            // Filters are read at click time; sortWay true is sent as 0 and false
                            // as 1.
                            val result = GoodsRepository.getInstance().exportGoodsList(
                                goodsname = searchText.value,
                                date = selectedDays.value,
                                batchNo = selectedBatch.value,
                                location = selectedShelf.value,
                                uid = selectedEmployee.value.uid,
                                supplier = selectedSupplier.value,
                                queryPeriodBegin = selectedPeriodBegin.value,
                                queryPeriodEnd = selectedPeriodEnd.value,
                                sortkey = sortKey.intValue,
                                sortway = if (sortWay.value) 0 else 1
                            )
                            // Only a success whose error_code is the string "200" with non-null
                            // data opens anything; a failed result, another code or null data ends
                            // with no visible effect.
                            result.onSuccess { apiResponse ->
                                if (apiResponse.error_code == "200" && apiResponse.data != null) {
                                    // 跳转到excel结果
                                    val uri = Uri.parse(apiResponse.data)
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    // The spreadsheet MIME type lets apps that register for it
                                    // match the intent.
                                    intent.setDataAndType(uri, "application/vnd.ms-excel")
                                    // Required when starting an activity from a Context that may
                                    // not be an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    
                                    // 尝试启动Excel应用
                                    try {
                                        // If no app handles this data and type, startActivity
                                        // throws (ActivityNotFoundException), and the catch
                                        // retries with a plain ACTION_VIEW on the same URI.
                                        context.startActivity(intent)
                                    } catch (e: Exception) {
                                        // 如果没有Excel应用，按普通链接打开
                                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // 失败时静默处理，不显示错误提示
                        }
                    }
                }
            )
        }
    }
}
