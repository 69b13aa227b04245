package com.soldavex.mmt

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The recycle bin. Seeded in it, deleted today: 老酸奶 (1101, by 李店员 at 08:00) and 芒果干 (1102,
 * by 张店长 at 10:00); 芒果汁 (1103) was deleted three days ago, outside the default range (today).
 */
class RecycleTest : AppTest() {

    private fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)

    private fun status(itemid: Int) = backend.row("goods", "itemid", itemid)!!["status"]

    /** Waits for [condition], letting the main looper run the app's coroutines in between. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** From the product list's settings menu. */
    private fun openBin() {
        compose.onNodeWithContentDescription("设置").click()
        compose.onNodeWithText("回收站").click()
        waitForText("删除人：全部员工")
    }

    /** Picks [hour] in the picker that the start (or end) field opens, and confirms. */
    private fun pickHour(field: String, hour: String) {
        compose.onNodeWithText(field, substring = true).click()
        waitForText("确定")
        compose.onNodeWithText("小时").click()
        compose.onNodeWithText(hour).click()
        compose.onNodeWithText("确定").click()
    }

    @Test
    fun goodsDeletedFromTheProductListShowInTheBin() {
        signIn()
        launch()
        waitForText("原味酸奶")
        // Each row's swipe actions stand beneath it; 删除记录 of the row that shows 原味酸奶.
        val row = compose.onNodeWithText("原味酸奶").fetchSemanticsNode().boundsInRoot
        val index = compose.onAllNodesWithText("删除记录").fetchSemanticsNodes()
            .indexOfFirst { it.boundsInRoot.center.y in row.top..row.bottom }
        compose.onAllNodesWithText("删除记录")[index].click()
        until { status(1003) == "delete" }
        openBin()
        waitForText("原味酸奶")
        compose.onNodeWithText("共3件").assertExists()
    }

    @Test
    fun restoringOneBringsItBackToTheProductList() {
        signIn()
        launch()
        waitForText("原味酸奶")
        openBin()
        waitForText("老酸奶")
        compose.onAllNodesWithText("恢复")[1].click()
        until { !shown("老酸奶") }
        assertEquals("Full", status(1101))
        // Back on the product list, it is listed again without a search.
        compose.onNodeWithContentDescription("返回").click()
        waitForText("共14件")
        compose.onNode(hasScrollToIndexAction() and !hasAnyDescendant(hasText("全部天数"))).performScrollToNode(hasText("老酸奶"))
    }

    @Test
    fun aBatchRestoreOverAKeywordRestoresOnlyWhatMatches() {
        signIn()
        launch()
        openBin()
        compose.onNode(hasSetTextAction()).performTextReplacement("芒果")
        compose.onNodeWithContentDescription("搜索").click()
        until { !shown("老酸奶") }
        compose.onNodeWithText("批量恢复").click()
        until { status(1102) == "Full" }
        assertEquals(listOf("delete", "delete"), listOf(status(1101), status(1103)))
    }

    @Test
    fun theEmployeeAndTimeFiltersNarrowTheList() {
        signIn()
        launch()
        openBin()
        waitForText("芒果干")
        compose.onNodeWithText("删除人：全部员工").click()
        compose.onNodeWithText("李店员").click()
        until { !shown("芒果干") }
        compose.onNodeWithText("老酸奶").assertExists()
        compose.onNodeWithText("删除人：李店员").click()
        compose.onNodeWithText("全部员工").click()
        waitForText("芒果干")
        pickHour("开始：", "09")
        until { !shown("老酸奶") }
        compose.onNodeWithText("芒果干").assertExists()
    }

    @Test
    fun anEndTimeBeforeTheStartTimeIsRefused() {
        signIn()
        launch()
        openBin()
        waitForText("芒果干")
        pickHour("开始：", "12")
        pickHour("结束：", "11")
        waitForText("结束时间不能早于开始时间")
        assertEquals(false, shown("芒果干"))
    }
}
