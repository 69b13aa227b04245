/*
 * Drives the store's expiry-rule screen from the shop entry and checks each action against the
 * periodconfigs rows that the backend holds. It covers listing, adding and editing, deleting,
 * applying a template and recalculating goods dates. The store starts with three rules, shown in
 * days or in percent.
 */
package com.soldavex.mmt

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ExpireRuleTest : ShopTest() {

    /**
     * Sorted by start day, so last() is the rule with the highest range, such as the added
     * 3651–7300 rule.
     */
    private fun rules() = rows("periodconfigs").sortedBy { (it["begin"] as Number).toLong() }

    @Test
    fun rulesListShowsTheStoreRules() {
        openShopEntry("临期规则")
        waitForText("保质期 1 - 30 天")
        compose.onNodeWithText("临期提醒：提前15天    下架：提前7天").assertExists()
        compose.onNodeWithText("临期提醒：提前10%    下架：提前5%").assertExists()
    }

    @Test
    fun ruleIsAddedThenItsDaysEdited() {
        openShopEntry("临期规则")
        waitForText("保质期 1 - 30 天")
        click("新增规则")
        type("保质期起始天数", "3651")
        type("保质期结束天数", "7300")
        type("临期提醒提前天数", "60")
        type("下架提前天数", "30")
        click("保存")
        waitForText("临期配置已保存")
        click("确定")
        waitForText("保质期 3651 - 7300 天")
        // The added rule is the fourth, so its edit button is described as 修改规则4.
        compose.onNodeWithContentDescription("修改规则4").performClick()
        waitForText("编辑临期配置")
        // Waits until the editor shows the stored 60 before the field is replaced with 90.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("60").fetchSemanticsNodes().isNotEmpty() }
        type("临期提醒提前天数", "90")
        click("保存")
        waitForText("临期配置已保存")
        click("确定")
        waitForText("临期提醒：提前90天    下架：提前30天")
        // The stored day count comes back as a Double, hence 90.0.
        assertEquals(90.0, rules().last()["lingqi"])
    }

    @Test
    fun ruleIsDeletedInItsEditor() {
        openShopEntry("临期规则")
        waitForText("保质期 1 - 30 天")
        click("保质期 1 - 30 天")
        waitForText("编辑临期配置")
        click("删除规则")
        click("确定")
        waitGone("保质期 1 - 30 天")
        waitForText("保质期 31 - 180 天")
        // Deleting the 1–30 rule leaves only the other two starting rules.
        assertEquals(listOf("P2", "P3"), rules().map { it["id"] })
    }

    @Test
    fun applyingATemplateReplacesTheStoreRules() {
        openShopEntry("临期规则")
        waitForText("保质期 1 - 30 天")
        click("常见模版")
        waitForText("生鲜果蔬模板")
        click("生鲜果蔬模板")
        waitForText("临期提醒：提前30%    下架：提前10%")
        click("使用此模板")
        waitForText("保质期 8 - 60 天")
        compose.onNodeWithText("保质期 31 - 180 天").assertDoesNotExist()
        // The template replaces all three rules with its own two ranges, 1–7 and 8–60 days.
        assertEquals(listOf(1L to 7L, 8L to 60L), rules().map { it["begin"] to it["end"] })
        assertTrue(rules().all { it["title"] == "生鲜果蔬模板" })
    }

    @Test
    fun recalculatingMovesAGoodsOffShelfDate() {
        // The 7-day milk falls under the 1-30 day rule; the store now takes it off 2 days early.
        backend.row("periodconfigs", "id", "P1")!!["xiajia"] = 2L
        val milk = backend.row("goods", "itemid", 1001)!!
        // For example, milk expiring on the 20th is expected off the shelf on the 18th.
        val expected = LocalDate.parse(milk["expiredate"].toString()).minusDays(2).toString()
        openShopEntry("临期规则")
        waitForText("保质期 1 - 30 天")
        click("数据校准")
        waitForServer { milk["xiajiadate"] == expected }
        waitForText("保质期 1 - 30 天")
    }

    @Test
    fun aRangeWhoseStartIsPastItsEndIsRefused() {
        openShopEntry("临期规则")
        waitForText("保质期 1 - 30 天")
        click("新增规则")
        type("保质期起始天数", "9000")
        type("保质期结束天数", "8000")
        type("临期提醒提前天数", "30")
        type("下架提前天数", "10")
        click("保存")
        waitForText("保质期起始天数不能大于结束天数")
        // 9000 is past 8000, so nothing is saved and the three starting rules remain.
        assertEquals(3, rules().size)
    }
}
