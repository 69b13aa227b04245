package com.soldavex.mmt

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The history of 鲜牛奶 (6901234567001), opened by a long press in the product list: two batches
 * on the shelf (1001, 1013) and two of the past (1021 discarded, 1022 used up).
 */
class HistoryTest : AppTest() {

    /** Waits for [condition], letting the main looper run the app's coroutines in between. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    private fun openHistory() {
        signIn()
        launch()
        waitForText("鲜牛奶")
        compose.onAllNodesWithText("鲜牛奶")[0].performSemanticsAction(SemanticsActions.OnLongClick)
        waitForText("全选（共4条）")
    }

    /** How many records show [status]; the legend's own labels don't count. */
    private fun records(status: String) =
        compose.onAllNodes(hasText("批次", substring = true) and hasText(status, substring = true)).fetchSemanticsNodes().size

    @Test
    fun theHistoryListsTheRecordsOfTheBarcode() {
        openHistory()
        compose.onNodeWithText("6901234567001").assertExists()
        // The header's shelf life, price, supplier and shelf.
        compose.onNodeWithText("7天  5.5  光明乳业  冷柜A").assertExists()
        assertEquals(listOf(2, 1, 1), listOf("在售中", "已丢弃", "已售完").map { records(it) })
    }

    @Test
    fun aBatchDiscardOverTwoRecords() {
        openHistory()
        // The first toggle is 全选; the records follow, newest first, the two on the shelf at the top.
        val toggles = compose.onAllNodes(isToggleable())
        toggles[1].performSemanticsAction(SemanticsActions.OnClick)
        toggles[2].performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("下架").performSemanticsAction(SemanticsActions.OnClick)
        until { listOf(1001, 1013).all { backend.row("goods", "itemid", it)!!["status"] == "discard" } }
        until { records("已丢弃") == 3 }
    }

    @Test
    fun selectAllThenSoldOutMarksTheShelfBatchesAndClearsSelectAll() {
        openHistory()
        // 全选 ticks the past records too: the action takes the batches on the shelf and leaves the rest.
        compose.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("售完").performSemanticsAction(SemanticsActions.OnClick)
        until { records("已售完") == 3 }
        assertEquals(listOf("useout", "useout", "discard", "useout"), listOf(1001, 1013, 1021, 1022).map { backend.row("goods", "itemid", it)!!["status"] })
        compose.onAllNodes(isToggleable())[0].assertIsOff()
    }

    @Test
    fun theArchiveListsThePastRecords() {
        openHistory()
        compose.onNodeWithText("历史档案").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("商品归档历史")
        waitForText("临期丢弃")
        compose.onNodeWithText("卖完下架").assertExists()
    }
}
