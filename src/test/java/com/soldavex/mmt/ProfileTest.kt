/*
 * Tests the personal-center screens after logging in as the owner through the login screen. They
 * cover user and store details, grid entries, a kept setting, logout, web pages, tutorials,
 * reminder rules and statistics. openProfile returns the ActivityScenario so a test can recreate
 * the activity or walk its view tree. loadedUrl walks that tree for a WebView and reads the last
 * address Robolectric recorded for it. Several tests change backend rows or routes before
 * openProfile, so the screens load the altered data.
 */
package com.soldavex.mmt

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.MyConfigPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class ProfileTest : AppTest() {

    /** Logs in as the owner through the login screen, then opens 个人中心 from the bottom bar. */
    private fun openProfile(): ActivityScenario<MainActivity> {
        val scenario = launch()
        logInOnScreen("13800000001", "owner123")
        waitForText("个人中心")
        compose.onNodeWithText("个人中心").performClick()
        waitForText("个人功能")
        return scenario
    }

    /**
     * Invokes the node's click action directly instead of injecting a touch; the label must match
     * exactly one node.
     */
    private fun open(label: String) = compose.onNodeWithText(label).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Returns null until some WebView has loaded an address; if there are several, the last one
     * reached in the depth-first walk wins.
     */
    private fun loadedUrl(scenario: ActivityScenario<MainActivity>): String? {
        var url: String? = null
        fun find(view: View) {
            if (view is WebView) url = shadowOf(view).lastLoadedUrl
            if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it)) }
        }
        // Idling first lets Compose finish adding the web view before the tree is read on the
        // activity's thread.
        compose.waitForIdle()
        scenario.onActivity { find(it.window.decorView) }
        return url
    }

    @Test
    fun bottomBarOpensProfileWithUserAndStore() {
        openProfile()
        compose.onNodeWithText("张店长").assertExists()
        compose.onNodeWithText("鲜果便利店").assertExists()
        compose.onNodeWithText("付费店铺").assertExists()
    }

    @Test
    fun lapsedPaidStoreOffersRenewal() {
        // The row map is changed in place before login, so the profile reads a store that is no
        // longer VIP and whose expiry date the screen treats as passed.
        val store = backend.row("stores", "storeid", "S1000001A7F3K9")!!
        store["isVip"] = false
        store["expiredate"] = "2025-01-02"
        openProfile()
        compose.onNodeWithText("已过期，请续费").assertExists()
    }

    @Test
    fun customerServiceGridItemOpensItsScreen() {
        openProfile()
        open("在线客服")
        waitForText("联系客服时，请告知以下信息")
        // The store number shown is a prefix of the store id used elsewhere, not the whole id.
        compose.onNodeWithText("用户编号：M1000001U1").assertExists()
        compose.onNodeWithText("店铺编号：S1000001").assertExists()
    }

    @Test
    fun settingsToggleIsKeptAfterRecreate() {
        val scenario = openProfile()
        open("个人设置")
        waitForText("全局配置-个人")
        // The second switch is 显示顶部帮助栏, on until turned off.
        compose.onAllNodes(isToggleable())[1].assertIsOn().performSemanticsAction(SemanticsActions.OnClick)
        // Recreating destroys the activity, so the switch can only read off afterwards if the
        // change was stored; MyConfigPrefs confirms the stored value.
        scenario.recreate()
        waitForText("全局配置-个人")
        compose.onAllNodes(isToggleable())[1].assertIsOff()
        assertFalse(MyConfigPrefs.showPartialHelp)
    }

    @Test
    fun logoutReturnsToLoginAndClearsStoredLogin() {
        openProfile()
        open("退出登录")
        waitForText("微信登录")
        // Logout must clear both tokens and the logged-in flag, not only leave the screen.
        assertNull(GlobalPrefs.getToken())
        assertNull(GlobalPrefs.freshToken)
        assertFalse(GlobalPrefs.isUserLoggedIn)
    }

    @Test
    fun privacyPolicyOpensWebViewWithFullAddress() {
        val scenario = openProfile()
        open("隐私政策")
        // waitUntil polls the view tree because the page is loaded only after the click's
        // recomposition.
        compose.waitUntil(10_000) { loadedUrl(scenario) != null }
        // The WebView must get a complete address with host and page path, not a relative one.
        assertEquals("https://app.example:19080/pages/privacy_policy.html", loadedUrl(scenario))
        compose.onNodeWithText("隐私政策").assertExists()
    }

    @Test
    fun videoTutorialsListTheServersGroups() {
        val scenario = openProfile()
        open("视频教程")
        waitForText("入门教程")
        compose.onNodeWithText("进阶教程").assertExists()
        compose.onNodeWithText("无码商品录入").assertExists()
        // Only the official account's items are tutorials.
        compose.onNodeWithText("八月版本更新说明").assertDoesNotExist()
        open("添加店员")
        // The tutorial item opens its article in a WebView in the same way.
        compose.waitUntil(10_000) { loadedUrl(scenario) != null }
        assertEquals("https://mp.weixin.qq.com/s/mmt-employees", loadedUrl(scenario))
    }

    @Test
    fun notificationRulesShowTheStoresRules() {
        openProfile()
        open("提醒规则")
        waitForText("保质期 1–30 天")
        compose.onNodeWithText("临期提醒：到期前3天").assertExists()
        // 181–3650 days: a share of the shelf life.
        compose.onNodeWithText("下架提醒：到期前保质期的5%").performScrollTo()
    }

    @Test
    fun statisticsCountTheStoresGoodsByExpiryStateAndShelf() {
        val today = LocalDate.now()
        val onShelf = backend.table("goods").filter { it["storeid"] == "S1000001A7F3K9" && it["status"] == "Full" }
        // The comparison is strict: a date equal to today doesn't count as passed.
        fun passed(g: Map<String, Any?>, key: String) = LocalDate.parse(g[key].toString()) < today
        val expired = onShelf.count { passed(it, "expiredate") }
        // Each good falls into the first state whose date has passed, checked from expiry back to
        // the near date. For example, expiry in 3 days, off-shelf date yesterday and near date 5
        // days ago counts only as 待下架.
        val offShelfDue = onShelf.count { !passed(it, "expiredate") && passed(it, "xiajiadate") }
        val near = onShelf.count { !passed(it, "xiajiadate") && passed(it, "lingqidate") }
        openProfile()
        open("统计分析")
        waitForText("商品总数：${onShelf.size}")
        // A statistics row passes when a single node holds both the label and the count among its
        // texts.
        fun row(label: String, count: Int) = compose.onNode(hasText(label) and hasText("$count")).assertExists()
        row("已过期", expired)
        row("待下架", offShelfDue)
        row("临期", near)
        // 正常 is whatever remains after the other three states.
        row("正常", onShelf.size - expired - offShelfDue - near)
        row("冷柜A", onShelf.count { it["location"] == "冷柜A" })
    }

    @Test
    fun videoTutorialsShowTheServersRefusal() {
        // This route now answers with a failure carrying a code and a message, which the tutorials
        // screen must display.
        backend.routes["/api/sys/getAll"] = { stubs.backend.fail("500", "系统维护中") }
        openProfile()
        open("视频教程")
        waitForText("系统维护中")
    }
}
