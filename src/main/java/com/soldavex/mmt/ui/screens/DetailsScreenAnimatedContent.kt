package com.soldavex.mmt.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.ui.components.AddSub

import kotlinx.coroutines.CoroutineScope

/**
 * Details body shown inside an animated-visibility block: stock counter, retail price, cost price,
 * supplier, shelf location and notes. Each field reads and writes its own MutableState, and each
 * save callback writes through goodsRepository for goodsId, reporting problems via
 * errorMessageState.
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
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer, changedFlags: Int) {
        // Tracing is opened only when a trace is running; the matching traceEventEnd at the bottom
        // is guarded the same way, so the two always pair up.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -1155447747,
                changedFlags,
                -1,
                "com.soldavex.mmt.ui.screens.DetailsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DetailsScreen.kt:626)"
            )
        }

        // Column
        composer.startReplaceableGroup(-483455358)
        ComposerKt.sourceInformation(composer, "CC(Column)P(2,3,1)75@3779L61,76@3845L133:Column.kt#2w3rfo")
        val modifier: Modifier = Modifier
        val verticalArrangement = Arrangement.Top
        val horizontalAlignment = Alignment.Start
        val measurePolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        ComposerKt.sourceInformation(composer, "CC(Layout)P(!1,2)77@3132L23,79@3222L420:Layout.kt#80mrfh")
        val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
        val constructor = ComposeUiNode.Constructor
        val materializer = LayoutKt.modifierMaterializerOf(modifier)
        // Building layout nodes requires a real applier; bail out early instead of creating nodes
        // nothing can attach.
        if (composer.applier !is Applier<*>) ComposablesKt.invalidApplier()
        composer.startReusableNode()
        // On first composition a fresh layout node is created; on recomposition the existing node
        // is reused so its state and children survive.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val columnUpdater = Updater.constructor_impl(composer)
        Updater.set_impl_2(columnUpdater, measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl_2(columnUpdater, currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is pushed to the node only on insert or when it differs from the remembered
        // one, which avoids redundant node updates every pass.
        if (
            columnUpdater.inserting || columnUpdater.rememberedValue() != currentCompositeKeyHash
        ) {
            columnUpdater.updateRememberedValue(currentCompositeKeyHash)
            columnUpdater.apply(currentCompositeKeyHash, setCompositeKeyHash)
        }

        // The modifier is applied after the node exists and before any children are emitted.
        materializer.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        ComposerKt.sourceInformationMarkerStart(composer, 276693570, "C77@3893L9:Column.kt#2w3rfo")
        val columnScope: ColumnScope = ColumnScopeInstance
        SpacerKt.Spacer(
            Modifier.height(12.dp),
            composer,
            6
        )

        // Row with the current stock counter
        val rowModifier = Modifier.fillMaxWidth()
        val horizontalArrangement = Arrangement.SpaceBetween
        val verticalAlignment = Alignment.CenterVertically
        composer.startReplaceableGroup(693286680)
        ComposerKt.sourceInformation(composer, "CC(Row)P(2,1,3)76@3779L58,77@3842L130:Row.kt#2w3rfo")
        // Row children are spread to both edges and centred vertically, so the label sits left and
        // the counter sits right.
        val rowMeasurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 54)
        composer.startReplaceableGroup(-1323940314)
        ComposerKt.sourceInformation(composer, "CC(Layout)P(!1,2)77@3132L23,79@3222L420:Layout.kt#80mrfh")
        val rowCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val rowCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
        val rowConstructor = ComposeUiNode.Constructor
        val rowMaterializer = LayoutKt.modifierMaterializerOf(rowModifier)
        if (composer.applier !is Applier<*>) ComposablesKt.invalidApplier()
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(rowConstructor)
        } else {
            composer.useNode()
        }
        val rowUpdater = Updater.constructor_impl(composer)
        Updater.set_impl_2(rowUpdater, rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl_2(
            rowUpdater,
            rowCompositionLocalMap,
            ComposeUiNode.SetResolvedCompositionLocals
        )
        val rowSetCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (
            rowUpdater.inserting || rowUpdater.rememberedValue() != rowCompositeKeyHash
        ) {
            rowUpdater.updateRememberedValue(rowCompositeKeyHash)
            rowUpdater.apply(rowCompositeKeyHash, rowSetCompositeKeyHash)
        }

        rowMaterializer.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        ComposerKt.sourceInformationMarkerStart(composer, -326682417, "C78@3887L9:Row.kt#2w3rfo")
        val rowScope: RowScope = RowScopeInstance
        Text(
            text = "当前库存",
            color = Color.Black,
            fontSize = 14.sp
        )
        // Reading the value here subscribes this block to recomposition whenever the stock count
        // changes.
        val currentCount = currentCountState.value

        composer.startReplaceableGroup(1157296644)
        ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
        val countChanged = composer.changed(currentCountState)
        var onCountChange = composer.rememberedValue()
        // The change callback is rebuilt only when a different state object is passed in.
        // Otherwise the cached instance is reused, so AddSub gets an identical callback and can
        // skip recomposing.
        if (countChanged || onCountChange === Composer.Empty) {
            onCountChange = CurrentCountChange(currentCountState)
            composer.updateRememberedValue(onCountChange)
        }
        composer.endReplaceableGroup()
        // The counter is clamped to 0..10000, so the stock value written back never leaves that
        // range through this control.
        AddSub(
            value = currentCount,
            onValueChange = onCountChange as Function1<Int, Unit>,
            min = 0,
            max = 10000
        )
        // Closing order mirrors opening order: content marker, content group, node, layout group,
        // then the Row group. Any imbalance corrupts the slot table.
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        SpacerKt.Spacer(
            Modifier.height(16.dp),
            composer,
            6
        )
        val sellingPrice = sellingPriceState.value

        composer.startReplaceableGroup(1157296644)
        ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
        val sellingPriceChanged = composer.changed(sellingPriceState)
        var onSellingPriceChange = composer.rememberedValue()
        if (sellingPriceChanged || onSellingPriceChange === Composer.Empty) {
            onSellingPriceChange = SellingPriceChange(sellingPriceState)
            composer.updateRememberedValue(onSellingPriceChange)
        }
        composer.endReplaceableGroup()
        // Unlike onValueChange, the save handler is constructed fresh on every pass rather than
        // remembered.
        PriceInputRow(
            title = "零售价",
            value = sellingPrice,
            onValueChange = onSellingPriceChange as Function1<String, Unit>,
            isEditing = isEditingOutPriceState.value,
            onSave = SellingPriceSave(
                coroutineScope,
                isEditingOutPriceState,
                goodsRepository,
                goodsId,
                sellingPriceState,
                errorMessageState
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
        )

        // Cost price is shown unless hidden, except for roles 1 and 2
        composer.startReplaceableGroup(1410975604)
        // The enclosing group is opened and closed whether or not the branch runs, which keeps
        // slot positions stable when visibility flips. With hideCost set and a null role, the row
        // is hidden.
        if (
            !hideCostState.value ||
            roleState.value == 1 || roleState.value == 2
        ) {
            val costPrice = costPriceState.value

            composer.startReplaceableGroup(1157296644)
            ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
            val costPriceChanged = composer.changed(costPriceState)
            var onCostPriceChange = composer.rememberedValue()
            if (costPriceChanged || onCostPriceChange === Composer.Empty) {
                onCostPriceChange = CostPriceChange(costPriceState)
                composer.updateRememberedValue(onCostPriceChange)
            }
            composer.endReplaceableGroup()
            // Cost price uses the same decimal keyboard as retail price.
            PriceInputRow(
                title = "成本价",
                value = costPrice,
                onValueChange = onCostPriceChange as Function1<String, Unit>,
                isEditing = isEditingInPriceState.value,
                onSave = CostPriceSave(
                    coroutineScope,
                    isEditingInPriceState,
                    goodsRepository,
                    goodsId,
                    costPriceState,
                    errorMessageState
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
        }
        composer.endReplaceableGroup()

        val supplier = supplierState.value

        composer.startReplaceableGroup(1157296644)
        ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
        val supplierChanged = composer.changed(supplierState)
        var onSupplierChange = composer.rememberedValue()
        if (supplierChanged || onSupplierChange === Composer.Empty) {
            onSupplierChange = SupplierChange(supplierState)
            composer.updateRememberedValue(onSupplierChange)
        }
        composer.endReplaceableGroup()
        // Supplier reuses the price row layout but keeps the default keyboard. Its save also
        // receives the selector-visibility state so it can be changed alongside the editing flag.
        PriceInputRow(
            title = "供应商",
            value = supplier,
            onValueChange = onSupplierChange as Function1<String, Unit>,
            isEditing = isEditingSupplierState.value,
            onSave = SupplierSave(
                coroutineScope,
                isEditingSupplierState,
                isShowSupplierSelectorState,
                goodsRepository,
                goodsId,
                supplierState,
                errorMessageState
            )
        )
        val location = locationState.value

        composer.startReplaceableGroup(1157296644)
        ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
        val locationChanged = composer.changed(locationState)
        var onLocationChange = composer.rememberedValue()
        if (locationChanged || onLocationChange === Composer.Empty) {
            onLocationChange = LocationChange(locationState)
            composer.updateRememberedValue(onLocationChange)
        }
        composer.endReplaceableGroup()
        // Shelf location follows the supplier pattern, including its own selector-visibility
        // state.
        PriceInputRow(
            title = "货架号",
            value = location,
            onValueChange = onLocationChange as Function1<String, Unit>,
            isEditing = isEditingLocationState.value,
            onSave = LocationSave(
                coroutineScope,
                isEditingLocationState,
                isShowLocationSelectorState,
                goodsRepository,
                goodsId,
                locationState,
                errorMessageState
            )
        )
        val notes = notesState.value

        composer.startReplaceableGroup(1157296644)
        ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
        val notesChanged = composer.changed(notesState)
        var onNotesChange = composer.rememberedValue()
        if (notesChanged || onNotesChange === Composer.Empty) {
            onNotesChange = NotesChange(notesState)
            composer.updateRememberedValue(onNotesChange)
        }
        composer.endReplaceableGroup()
        // Notes save takes no selector state, only the editing flag.
        PriceInputRow(
            title = "备注",
            value = notes,
            onValueChange = onNotesChange as Function1<String, Unit>,
            isEditing = isEditingNoteState.value,
            onSave = NotesSave(
                coroutineScope,
                isEditingNoteState,
                goodsRepository,
                goodsId,
                notesState,
                errorMessageState
            )
        )
        // Closes the Column in the same order it was opened. This must stay balanced with the
        // starts at the top, including the trace guard that follows.
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }

}
