/*
 * Drives the product list through Compose semantics under Robolectric and checks both what the
 * screen shows and what the test backend holds afterwards. Most tests sign in with a stored login,
 * launch, and wait for 原味酸奶. They then search, filter, sort, swipe rows open or use the settings
 * menu. Server-side effects are polled with until, which idles Compose between checks so the app's
 * coroutines can reach the backend, and are read back through goods(itemid). The list matcher
 * tells the goods list apart from the other scrolling container, so inList and outsideList can
 * separate a row's action from a toolbar button with the same text.
 */
package com.soldavex.mmt

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class ProductListTest : AppTest() {

    /**
     * Uses signIn's default account; waiting for 原味酸奶 means the first items have loaded before any
     * later lookup runs.
     */
    private fun openList() {
        signIn()
        launch()
        waitForText("原味酸奶")
    }

    /** Waits, letting the app's main thread run, until [condition] holds. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5_000) { compose.waitForIdle(); condition() }

    /**
     * The !! makes a missing row fail the test at once; integer columns compare as Long, as
     * isdealtonear does below.
     */
    private fun goods(itemid: Long) = backend.row("goods", "itemid", itemid)!!

    /**
     * The settings menu is found by its content description; the item text must be unique on
     * screen once the menu is open.
     */
    private fun menu(item: String) {
        compose.onNodeWithContentDescription("设置").performClick()
        compose.onNodeWithText(item).performClick()
    }

    /** The goods list (the filter row scrolls too). */
    private val list = hasScrollToIndexAction() and !hasAnyDescendant(hasText("全部天数"))

    /**
     * Action texts such as 售完 and 删除 can occur both in rows and in the batch bar, so matches are
     * limited to descendants of the goods list.
     */
    private fun inList(matcher: SemanticsMatcher) = matcher and hasAnyAncestor(list)

    /**
     * The counterpart of inList: the single node with exactly this text that is not inside the
     * goods list, such as a batch-bar button.
     */
    private fun outsideList(text: String) = compose.onNode(hasText(text) and !hasAnyAncestor(list))

    /**
     * Top edge in root coordinates; a smaller value is higher on screen, which the sort test
     * compares.
     */
    private fun y(node: SemanticsNodeInteraction) = node.fetchSemanticsNode().positionInRoot.y

    /** Swipes the row open and taps its action; rows count from the top of the list. */
    private fun swipeAction(name: String, row: Int, action: String) {
        // Only the first match in semantics order is swiped, so with duplicate names such as the
        // two 鲜牛奶 rows, that first one opens.
        compose.onAllNodesWithText(name)[0].performTouchInput { swipeLeft() }
        // row indexes every node inside the list that carries the action text, so the right index
        // depends on how many rows before it also expose that action.
        compose.onAllNodes(inList(hasText(action)))[row].performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun loginEndsOnProductListShowingStoreGoods() {
        // There is no signIn first: the login form is filled in by hand, and the list must follow
        // without a restart.
        launch()
        logInOnScreen("13800000001", "owner123")
        waitForText("原味酸奶")
        compose.onNodeWithText("共13件").assertExists()
    }

    @Test
    fun storedLoginOpensProductList() {
        openList()
        compose.onNodeWithText("共13件").assertExists()
    }

    @Test
    fun nearAndOffShelfDatesFollowTheStoreExpiryRule() {
        openList()
        // 火腿肠 keeps 90 days and expires in 5: the 31-180 day rule warns 15 days and takes it off 7 days ahead.
        val expiry = LocalDate.now().plusDays(5)
        // Worked example: with expiry five days ahead, the near date is ten days ago and the
        // off-shelf date two days ago, printed after 临: and 下: in the same row.
        compose.onNode(hasText("火腿肠") and hasText("临:${expiry.minusDays(15)}") and hasText("下:${expiry.minusDays(7)}"))
            .assertExists()
    }

    @Test
    fun searchNarrowsTheList() {
        openList()
        // Only one node accepts text, the search field; onNode would fail if there were two.
        compose.onNode(hasSetTextAction()).performTextReplacement("牛奶")
        // The search is submitted through the IME action, after which the new count line is
        // awaited.
        compose.onNode(hasSetTextAction()).performImeAction()
        waitForText("共2件")
        compose.onNodeWithText("原味酸奶").assertDoesNotExist()
        // Both remaining items are named 鲜牛奶, so two nodes carry that text.
        assertEquals(2, compose.onAllNodesWithText("鲜牛奶").fetchSemanticsNodes().size)
    }

    @Test
    fun shelfFilterAndProductionSort() {
        openList()
        compose.onNodeWithText("全部货架").performClick()
        // The match is limited to the dialog so that a row showing the same shelf name isn't
        // tapped instead.
        compose.onNode(hasText("冷柜A") and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("共3件")
        // The first tap sorts by production ascending and relabels the button 生产↑; a second tap
        // flips it to 生产↓.
        compose.onNodeWithText("生产").performClick()
        waitForText("生产↑")
        // This is polled with until because the order changes only after the list reloads:
        // ascending puts 原味酸奶 above the first 鲜牛奶, and descending puts it below the second.
        until { y(compose.onNodeWithText("原味酸奶")) < y(compose.onAllNodesWithText("鲜牛奶")[0]) }
        compose.onNodeWithText("生产↑").performClick()
        waitForText("生产↓")
        until { y(compose.onNodeWithText("原味酸奶")) > y(compose.onAllNodesWithText("鲜牛奶")[1]) }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        openList()
        // Scrolling down to 黑巧克力 must bring in the next page holding 红烧牛肉面; performScrollToNode
        // fails if 可口可乐 never enters the list.
        compose.onNode(list).performScrollToNode(hasText("黑巧克力"))
        waitForText("红烧牛肉面")
        compose.onNode(list).performScrollToNode(hasText("可口可乐"))
    }

    @Test
    fun swipeActionsChangeTheItemsOnTheServer() {
        openList()
        // 转临 only flags the item: isdealtonear becomes 1 while status stays Full, as the last
        // assertion checks.
        swipeAction("原味酸奶", 0, "转临")
        until { goods(1003)["isdealtonear"] == 1L }
        // 下架 and 售完 each take the item out of the list, so the count drops from 13 to 12, then to
        // 11.
        swipeAction("鲜牛奶", 1, "下架")
        until { goods(1001)["status"] == "discard" }
        waitForText("共12件")
        swipeAction("全麦面包", 1, "售完")
        until { goods(1002)["status"] == "useout" }
        waitForText("共11件")
        // 删除记录 sets status delete; no count is awaited after it.
        swipeAction("红富士苹果", 1, "删除记录")
        until { goods(1006)["status"] == "delete" }
        assertEquals("Full", goods(1003)["status"])
    }

    @Test
    fun toNearShowsTheBadgeAtOnce() {
        openList()
        swipeAction("原味酸奶", 0, "转临")
        // The badge is checked on screen, not on the server: a node holding both the name and 临
        // must appear.
        until { compose.onAllNodes(hasText("原味酸奶") and hasText("临")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun batchSoldOutOverTwoSelectedItems() {
        openList()
        menu("批量操作")
        // The first two toggles inside the list are items 1003 and 1001, the ones the server check
        // expects.
        compose.onAllNodes(inList(isToggleable()))[0].performClick()
        compose.onAllNodes(inList(isToggleable()))[1].performClick()
        // This is 售完 of the batch bar, not the one among a row's swipe actions.
        outsideList("售完").performClick()
        until { goods(1003)["status"] == "useout" && goods(1001)["status"] == "useout" }
        waitForText("共11件")
        // 1002 was not selected, so it must keep status Full.
        assertEquals("Full", goods(1002)["status"])
    }

    @Test
    fun batchActionWithNothingSelectedIsRefused() {
        openList()
        // The count is taken before the refused action so that it can be compared exactly
        // afterwards.
        val onShelf = backend.table("goods").count { it["status"] == "Full" }
        menu("批量操作")
        outsideList("删除").performClick()
        // ShadowToast keeps the latest toast text; the refusal must be shown while the on-shelf
        // count stays the same.
        until { ShadowToast.getTextOfLatestToast() == "请选择要操作的商品" }
        assertEquals(onShelf, backend.table("goods").count { it["status"] == "Full" })
    }

    @Test
    fun clearMyExpiredGoodsDiscardsOnlyMine() {
        openList()
        menu("清理我的过期商品")
        // The clearing screen lists two expired items belonging to the signed-in user.
        waitForText("共2件")
        compose.onNodeWithText("全部丢弃").performClick()
        until { ShadowToast.getTextOfLatestToast() == "已清理2件过期商品" }
        // 1001 and 1003 are discarded while 1002 stays Full, so only the listed items change.
        assertEquals(listOf("discard", "discard", "Full"), listOf(1001L, 1003L, 1002L).map { goods(it)["status"] })
    }

    @Test
    fun clerkCannotClearTheWholeStore() {
        // With clerk credentials, the menu keeps the personal clearing entry but not the
        // store-wide one.
        signIn("13800000002", "clerk123")
        launch()
        waitForText("原味酸奶")
        compose.onNodeWithContentDescription("设置").performClick()
        compose.onNodeWithText("清理我的过期商品").assertExists()
        compose.onNodeWithText("清理全部过期商品").assertDoesNotExist()
    }

    @Test
    fun exportOpensTheExcelFileAddress() {
        openList()
        menu("导出Excel")
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        var intent: Intent? = null
        // nextStartedActivity returns and removes the next recorded start, so the loop stores it
        // in intent before checking it.
        until { intent = app.nextStartedActivity; intent != null }
        val url = intent!!.data.toString()
        // The address must lie under the backend's download path, and the file stored there under
        // that path must contain product names.
        assertTrue(url, url.startsWith(backend.origin + "/download/"))
        assertTrue(String(backend.files[url.removePrefix(backend.origin)]!!).contains("原味酸奶"))
    }
}
