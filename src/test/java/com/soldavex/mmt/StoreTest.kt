/*
 * Tests the 店铺管理 entries of 个人中心 against the test backend: switching stores, staff lists and
 * roles, shelf locations, suppliers and a store setting. ShopTest signs in with a stored login,
 * launches, opens 个人中心 and taps the named entry, keeping the scenario so that the @After method
 * can close the activity. Its helpers click through the semantics action, type into a labelled
 * field, wait for text to vanish, and poll the backend while idling the main looper. Each test
 * drives the screen, then checks both the shown text and the store's backend rows.
 */
package com.soldavex.mmt

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.soldavex.mmt.utils.GlobalPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Opens the entries of 个人中心's 店铺管理 grid with a stored login. The activity is closed after each
 * test, so that nothing it still shows (a spinner, a snackbar) keeps the next test from getting idle.
 */
abstract class ShopTest : AppTest() {
    /**
     * This stays null when a test never opened an entry, so closeActivity then does nothing.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun closeActivity() {
        scenario?.close()
    }

    /**
     * The defaults are the owner's credentials; the clerk test passes its own.
     */
    fun openShopEntry(label: String, phone: String = "13800000001", password: String = "owner123") {
        signIn(phone, password)
        scenario = launch()
        waitForText("个人中心")
        compose.onNodeWithText("个人中心").performClick()
        // The entry label must be shown before it is tapped; click fails if the text matches more
        // than one node.
        waitForText(label)
        click(label)
    }

    fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Picks the single editable node that carries the label text, so the field's label must be
     * unique on screen.
     */
    fun type(label: String, text: String) = compose.onNode(hasText(label) and hasSetTextAction()).performTextReplacement(text)

    /**
     * hasText matches exact text here, so a node that merely contains the text doesn't keep the
     * wait going.
     */
    fun waitGone(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /** Waits for the backend to hold what [condition] asks, running the app's main-thread work meanwhile. */
    fun waitForServer(condition: () -> Boolean) = compose.waitUntil(10_000) {
        // Each poll runs the tasks queued on the main looper, so the app's posted work can send
        // its request before the check.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Rows keep the backend's order, which the location tests compare as lists.
     */
    fun rows(table: String, storeid: String = "S1000001A7F3K9") = backend.table(table).filter { it["storeid"] == storeid }
}

class StoreTest : ShopTest() {
    /**
     * The staff tests type into a dialog. Robolectric never gets a text field in a dialog idle on a
     * window wider than 320dp, so they run on a narrower one.
     */
    private companion object {
        const val NARROW = "w320dp-h891dp"
    }

    @Test
    fun switchingToTheSecondStoreChangesTheProductList() {
        openShopEntry("店铺列表")
        waitForText("鲜果二店")
        click("鲜果二店")
        // The switch shows a progress text first, and the confirmation can take longer to appear,
        // so it gets a 15 s timeout.
        waitForText("门店切换中", substring = true)
        waitForText("确认", timeoutMillis = 15_000)
        click("确认")
        // 店铺 leads back to the product list, which must now show the second store's goods.
        click("店铺")
        waitForText("桂花米酒")
        compose.onNodeWithText("原味酸奶").assertDoesNotExist()
        assertEquals("S1000002B8G4L0", GlobalPrefs.storeID)
        // Both the app's stored store id and the user's row on the server must change.
        assertEquals("S1000002B8G4L0", backend.row("users", "uid", "U1001")!!["storeid"])
    }

    @Test
    fun staffListsFollowTheCardThenTheCurrentStore() {
        openShopEntry("店铺列表")
        waitForText("鲜果二店")
        // hasAnyAncestor limits the tap to the 员工 button inside the 鲜果二店 card.
        compose.onNode(hasText("员工") and hasAnyAncestor(hasText("鲜果二店"))).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("张店长")
        compose.onNodeWithText("李店员").assertDoesNotExist()
        // 鲜果二店 has no plan: no 添加员工 there, though the current store has one.
        compose.onNodeWithContentDescription("添加员工").assertDoesNotExist()
        // Two back steps, then the current store's 员工管理, which does offer 添加员工.
        compose.onNodeWithContentDescription("返回").performClick()
        compose.onNodeWithContentDescription("返回").performClick()
        click("员工管理")
        waitForText("李店员")
        compose.onNodeWithContentDescription("添加员工").assertExists()
    }

    @Test
    @Config(qualifiers = NARROW)
    fun clerkAddedByPhoneIsThenSetAsManager() {
        openShopEntry("员工管理")
        waitForText("李店员")
        compose.onNodeWithContentDescription("添加员工").performClick()
        type("手机号或用户编码", "13800000004")
        click("搜索")
        waitForText("赵新员")
        click("添加")
        waitForText("已添加员工：赵新员")
        // The new member's action menu is found by a content description built from the member's
        // name.
        compose.onNodeWithContentDescription("赵新员的操作").performClick()
        click("设为店长")
        click("确定")
        waitForText("操作成功")
        val member = rows("members").single { it["uid"] == "U1004" }
        // 设为店长 is stored as role 2 on the server.
        assertEquals(2L, member["role"])
        compose.onNodeWithText("店长").assertExists()
    }

    @Test
    @Config(qualifiers = NARROW)
    fun aClerkMayNotAddStaff() {
        // With clerk credentials the dialog still opens, but the search is refused with a message
        // and no member row is added.
        openShopEntry("员工管理", "13800000002", "clerk123")
        waitForText("张店长")
        compose.onNodeWithContentDescription("添加员工").performClick()
        type("手机号或用户编码", "13800000004")
        click("搜索")
        waitForText("无权限操作，请联系店主或店长")
        assertTrue(rows("members").none { it["uid"] == "U1004" })
    }

    @Test
    fun locationIsAddedRenamedAndDeleted() {
        openShopEntry("货架位置")
        waitForText("A区货架")
        compose.onNodeWithContentDescription("新增").performClick()
        // The same location is added, renamed and then deleted, so the list ends as the two seeded
        // ones.
        type("库位名称", "D区货架")
        click("保存")
        waitForText("D区货架")
        compose.onNodeWithContentDescription("编辑D区货架").performClick()
        type("库位名称", "D区冷柜")
        click("保存")
        waitForText("D区冷柜")
        compose.onNodeWithContentDescription("删除D区冷柜").performClick()
        click("删除")
        waitGone("D区冷柜")
        assertEquals(listOf("A区货架", "冷藏柜"), rows("locations").map { it["name"] })
    }

    @Test
    fun locationNamedWithSlashIsEdited() {
        // The seeded location with id 1 is renamed before login so that its name, and the edit
        // description built from it, hold a slash.
        backend.row("locations", "id", 1)!!["name"] = "冷柜/上层"
        openShopEntry("货架位置")
        waitForText("冷柜/上层")
        compose.onNodeWithContentDescription("编辑冷柜/上层").performClick()
        // The edit field must open filled with the whole name, slash included.
        compose.onNode(hasText("库位名称") and hasSetTextAction()).assertTextContains("冷柜/上层")
        type("库位名称", "冷柜/下层")
        click("保存")
        waitForText("冷柜/下层")
        assertEquals(listOf("冷柜/下层", "冷藏柜"), rows("locations").map { it["name"] })
    }

    @Test
    fun threeLocationsAreAddedInOneBatch() {
        openShopEntry("货架位置")
        waitForText("A区货架")
        compose.onNodeWithContentDescription("批量添加").performClick()
        // Four lines including a blank one: only E1, E2 and E3 are stored, in that order, after
        // the seeded two.
        type("库位名称（每行一个）", "E1\nE2\n\nE3")
        click("保存")
        waitForText("E3")
        compose.onNodeWithText("E1").assertExists()
        assertEquals(listOf("A区货架", "冷藏柜", "E1", "E2", "E3"), rows("locations").map { it["name"] })
    }

    @Test
    fun anEmptyLocationNameIsRefusedBeforeAsking() {
        openShopEntry("货架位置")
        waitForText("A区货架")
        compose.onNodeWithContentDescription("新增").performClick()
        // Saving an empty name shows the error, and the location count stays at the seeded two.
        click("保存")
        waitForText("库位名称不能为空")
        assertEquals(2, rows("locations").size)
    }

    @Test
    fun supplierIsAddedAndFoundBySearch() {
        openShopEntry("供应商")
        waitForText("鲜果批发市场")
        compose.onNodeWithContentDescription("新增").performClick()
        type("供应商名称", "南湖蔬菜基地")
        click("保存")
        // The success dialog must be confirmed before the list shows the new supplier.
        waitForText("供应商添加成功")
        click("确定")
        waitForText("南湖蔬菜基地")
        // The search filters as text is typed; the other supplier disappearing shows that it took
        // effect.
        type("搜索供应商", "南湖")
        waitGone("鲜果批发市场")
        compose.onNodeWithText("南湖蔬菜基地").assertExists()
        assertTrue(rows("suppliers").any { it["name"] == "南湖蔬菜基地" })
    }

    @Test
    fun storeConfigToggleIsSavedOnTheServer() {
        openShopEntry("入库设置")
        waitForText("禁止员工查看成本")
        compose.onNode(hasText("禁止员工查看成本") and isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        @Suppress("UNCHECKED_CAST")
        val flags = backend.row("stores", "storeid", "S1000001A7F3K9")!!["permission"] as Map<String, Any?>
        // The test waits first for the server flag, then for the app's cached permission to match
        // it.
        waitForServer { flags["hideCost"] == 1L }
        waitForServer { GlobalPrefs.storePermission?.hideCost == 1 }
    }
}
