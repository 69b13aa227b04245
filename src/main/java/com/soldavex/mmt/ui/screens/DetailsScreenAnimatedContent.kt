/*
 * Renders the editable detail fields for one goods item as composable content that an animated
 * container can host. Every value and editing flag lives in MutableState objects handed in by the
 * caller, so the block keeps no state of its own. Reading each .value inside invoke ties
 * recomposition to those states. Typing goes through small handler objects bound to the matching
 * state. Each row's button handler gets the coroutine scope, the repository, the goods id, that
 * row's value and editing state, and the shared error-message state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.ui.components.AddSub

import kotlinx.coroutines.CoroutineScope

/**
 * Implementing the composable function type lets an instance be passed straight to where content
 * taking an AnimatedVisibilityScope is expected. The constructor only stores the caller's states
 * and collaborators.
 */
internal class DetailsScreenAnimatedContent(
    private val sellingPriceState: MutableState<String>,
    private val costPriceState: MutableState<String>,
    private val supplierState: MutableState<String>,
    private val locationState: MutableState<String>,
    private val notesState: MutableState<String>,
    private val currentCountState: MutableState<Int>,
    private val isEditingOutPriceState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val goodsRepository: GoodsRepository,
    private val goodsId: String,
    private val errorMessageState: MutableState<String?>,
    private val hideCostState: MutableState<Boolean>,
    private val roleState: MutableState<Int?>,
    private val isEditingInPriceState: MutableState<Boolean>,
    private val isEditingSupplierState: MutableState<Boolean>,
    private val isShowSupplierSelectorState: MutableState<Boolean>,
    private val isEditingLocationState: MutableState<Boolean>,
    private val isShowLocationSelectorState: MutableState<Boolean>,
    private val isEditingNoteState: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Lays the rows out top to bottom in a fixed order: stock counter, selling price, cost price
     * when shown, supplier, location, then notes.
     */
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column {
            Spacer(Modifier.height(12.dp))
            // The label sits left and the counter right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "当前库存", color = Color.Black, fontSize = 14.sp)
                // The count setter is remembered with the state object as its key, so the same
                // handler instance survives recompositions and is rebuilt only if a different
                // MutableState is passed in. The bounds 0 and 10000 are handed to AddSub.
                AddSub(
                    value = currentCountState.value,
                    onValueChange = remember(currentCountState) { CurrentCountSetter(currentCountState) },
                    minValue = 0,
                    maxValue = 10000
                )
            }
            Spacer(Modifier.height(16.dp))
            // Unlike the remembered change handlers, the button handler is built anew on every
            // recomposition. It receives this row's editing flag and value state plus
            // errorMessageState, which every other row's button handler also receives.
            PriceInputRow(
                label = "零售价",
                value = sellingPriceState.value,
                onValueChange = remember(sellingPriceState) { SellingPriceChange(sellingPriceState) },
                isEditing = isEditingOutPriceState.value,
                onButtonClick = ResetSellingPriceClick(
                    coroutineScope, isEditingOutPriceState, goodsRepository, goodsId, sellingPriceState, errorMessageState
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
            // Cost price is shown unless hidden, except for roles 1 and 2. With hideCost set and a
            // null role, the row is hidden.
            if (!hideCostState.value || roleState.value == 1 || roleState.value == 2) {
                // Because hideCostState and roleState are read in the condition above, changing
                // either recomposes and adds or removes this row. For example, hideCost true with
                // role 3 drops it, while hideCost false keeps it for any role.
                PriceInputRow(
                    label = "成本价",
                    value = costPriceState.value,
                    onValueChange = remember(costPriceState) { CostPriceChange(costPriceState) },
                    isEditing = isEditingInPriceState.value,
                    onButtonClick = ResetCostPriceClick(
                        coroutineScope, isEditingInPriceState, goodsRepository, goodsId, costPriceState, errorMessageState
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
            }
            // The supplier and location button handlers also receive a selector-visibility state,
            // which the price and notes handlers do not. These three text rows pass no
            // keyboardOptions, so PriceInputRow's own default applies.
            PriceInputRow(
                label = "供应商",
                value = supplierState.value,
                onValueChange = remember(supplierState) { SupplierChange(supplierState) },
                isEditing = isEditingSupplierState.value,
                onButtonClick = DetailsSupplierClick(
                    coroutineScope, isEditingSupplierState, isShowSupplierSelectorState, goodsRepository, goodsId,
                    supplierState, errorMessageState
                )
            )
            PriceInputRow(
                label = "货架号",
                value = locationState.value,
                onValueChange = remember(locationState) { LocationChange(locationState) },
                isEditing = isEditingLocationState.value,
                onButtonClick = DetailsLocationClick(
                    coroutineScope, isEditingLocationState, isShowLocationSelectorState, goodsRepository, goodsId,
                    locationState, errorMessageState
                )
            )
            // All button handlers share the same goodsId, coroutineScope and GoodsRepository
            // instance, so every row acts on the same goods item.
            PriceInputRow(
                label = "备注",
                value = notesState.value,
                onValueChange = remember(notesState) { NotesChange(notesState) },
                isEditing = isEditingNoteState.value,
                onButtonClick = ResetNoteClick(
                    coroutineScope, isEditingNoteState, goodsRepository, goodsId, notesState, errorMessageState
                )
            )
        }
    }
}
