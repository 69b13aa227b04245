package com.soldavex.mmt

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

/** The goods details opened from the product list: 原味酸奶 (item 1003, 冷柜A, 零售价 4.5). */
class DetailsTest : AppTest() {

    /** Waits for [condition], letting the main looper run the app's coroutines in between. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    private fun goods() = backend.row("goods", "itemid", 1003)!!

    private fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)

    /** Opens the details and unfolds the rows of prices, supplier, location and note. */
    private fun openDetails() {
        signIn()
        launch()
        waitForText("原味酸奶")
        compose.onNodeWithText("原味酸奶").click()
        waitForText("6901234567003")
        compose.onNodeWithText("库存：8").click()
        waitForText("零售价")
    }

    /**
     * Row [index] (零售价, 成本价, 供应商, 货架号, 备注): its 调整 button goes to edit, the field takes
     * [text], 保存. Besides the stock counter's, the row being edited has the only field that takes text.
     */
    private fun edit(index: Int, text: String) {
        compose.onAllNodesWithText("调整")[index].click()
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(text)
        compose.onNodeWithText("保存").click()
    }

    @Test
    fun openingAnItemShowsItsDetails() {
        openDetails()
        compose.onNodeWithText("光明 | 200克").assertExists()
        compose.onNodeWithText("冷柜A").assertExists()
        compose.onNodeWithText("4.5").assertExists()
    }

    @Test
    fun changingTheSellingPriceReachesTheServer() {
        openDetails()
        edit(0, "5.2")
        until { goods()["price_out"] == "5.2" }
        waitForText("调整")
        compose.onNodeWithText("5.2").assertExists()
        assertEquals("U1001", goods()["updateby"])
    }

    @Test
    fun anEmptyPriceIsRefused() {
        openDetails()
        edit(0, "")
        waitForText("价格不能为空")
        assertEquals("4.5", goods()["price_out"])
    }

    @Test
    fun changingTheNoteReachesTheServer() {
        openDetails()
        edit(4, "靠近门口")
        until { goods()["note"] == "靠近门口" }
        compose.onNodeWithText("靠近门口").assertExists()
    }

    @Test
    fun changingTheLocationReachesTheServer() {
        openDetails()
        compose.onAllNodesWithText("调整")[3].click()
        waitForText("请选择货架号")
        compose.onNodeWithText("货架A-1").click()
        compose.onNodeWithText("保存").click()
        until { goods()["location"] == "货架A-1" }
        compose.onNodeWithText("货架A-1").assertExists()
    }

    @Test
    fun markingItUsedUpTakesItOffTheList() {
        openDetails()
        compose.onNodeWithText("售磬").click()
        until { compose.onAllNodesWithText("原味酸奶").fetchSemanticsNodes().isEmpty() }
        waitForText("鲜牛奶")
        assertEquals("useout", goods()["status"])
    }
}
