package com.soldavex.mmt

import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.model.OrderDTO
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.ui.screens.buy.VipAddStoreScreen
import com.soldavex.mmt.utils.UserManager
import com.soldavex.mmt.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.markPaid

class VipTest : AppTest() {
    private val store get() = backend.row("stores", "storeid", "S1000001A7F3K9")!!

    /** The store's plan runs 200 more days, whatever today is. */
    private val expiry = LocalDate.now().plusDays(200)

    /** The store list offers 降级 once the plan has expired. */
    private val expired = LocalDate.now().minusDays(1).toString()

    @Before
    fun planRunsOn() {
        store["expiredate"] = expiry.toString()
    }

    /** Starts the app and signs in as the owner on the login screen, which ends on the product list. */
    private fun login() {
        launch()
        logInOnScreen("13800000001", "owner123")
        waitForText("个人中心")
    }

    /** Opens 个人中心 from the bottom bar. */
    private fun openProfile() {
        compose.onNodeWithText("个人中心").performClick()
        waitForText("个人功能")
    }

    /** Opens 个人中心 → 店铺列表 and taps [action] on the card of [store], the current store unless given. */
    private fun openFromStoreList(action: String, store: String = "鲜果便利店") {
        openProfile()
        click("店铺列表")
        waitForText(action)
        compose.onNode(hasText(action) and hasAnyAncestor(hasText(store))).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /** Waits for a toast; the main looper runs in between, as no node query runs it here. */
    private fun waitForToast(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        ShadowToast.getTextOfLatestToast() == text
    }

    private fun unpaidOrders() = backend.table("orders").filter { it["paid"] == false }

    @Test
    fun menuShowsTheServersPackages() {
        store["isVip"] = false
        login()
        openFromStoreList("开通会员")
        waitForText("个人版")
        compose.onNodeWithText("¥128").assertExists()
        compose.onNodeWithText("3年").assertExists()
        click("团队版")
        waitForText("1年·8人")
        compose.onNodeWithText("¥2266").assertExists()
        compose.onNodeWithText("会员权益表·版本选择参考").assertExists()
    }

    @Test
    fun payingWithoutAgreeingToTheTermsPlacesNoOrder() {
        store["isVip"] = false
        login()
        openFromStoreList("开通会员")
        waitForText("个人版")
        click("立即开通")
        waitForToast("请先阅读并同意《用户服务协议》")
        assertEquals(1, backend.table("orders").size)
    }

    @Test
    fun menuOrderStaysUnpaidUntilMarkedPaidThenMovesTheExpiryDate() {
        store["isVip"] = false
        login()
        openFromStoreList("开通会员")
        waitForText("个人版")
        click("3年")
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        click("立即开通")
        // WeChat is absent here: the SDK says so, and the app shows it.
        waitForToast("支付失败: 请先安装微信客户端")
        waitForText("支付确认", timeoutMillis = 15_000)
        val order = unpaidOrders().single()
        assertEquals(307L, (order["pay_money"] as Number).toLong())

        // WeChat's own success notice does not make the order paid: only the server's check counts.
        handPayRespToApp(BaseResp.ErrCode.ERR_OK)
        waitForToast("支付成功")
        click("已完成支付")
        waitForText("订单未支付")
        assertEquals(expiry.toString(), store["expiredate"])

        backend.markPaid(order["outTradeNo"].toString())
        click("已完成支付")
        // Paid: the app signs in again, and the profile's store then runs 3 more years.
        logInOnScreen("13800000001", "owner123")
        waitForText("个人中心")
        openProfile()
        click("付费店铺")
        waitForText("到期时间：${expiry.plusYears(3)}")
    }

    @Test
    fun menuOrderFromAnotherStoresCardIsForThatStore() {
        login()
        openFromStoreList("开通会员", "鲜果二店")
        waitForText("个人版")
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        click("立即开通")
        waitForText("支付确认", timeoutMillis = 15_000)
        val order = unpaidOrders().single()
        assertEquals("S1000002B8G4L0", order["storeids"])
        backend.markPaid(order["outTradeNo"].toString())
        val second = backend.row("stores", "storeid", "S1000002B8G4L0")!!
        assertEquals(LocalDate.now().plusYears(1).toString(), second["expiredate"])
        assertEquals(expiry.toString(), store["expiredate"])
    }

    @Test
    fun renewalPricesTheChosenYearsFromTheServer() {
        login()
        openProfile()
        click("付费店铺")
        waitForText("待续费店铺如下 (1)")
        // 5 users at 118 plus export 100 a year; list price 5 × 128 + 100.
        waitForText("实付：¥690.00")
        compose.onNodeWithText("原价：¥740.00", substring = true).assertExists()
        click("3年")
        waitForText("实付：¥1656.00")
    }

    @Test
    fun renewalFromAnotherStoresCardStartsWithThatStoreTicked() {
        val second = backend.row("stores", "storeid", "S1000002B8G4L0")!!
        second["isVip"] = true
        second["expiredate"] = expiry.toString()
        login()
        openFromStoreList("续费", "鲜果二店")
        waitForText("待续费店铺如下 (1)")
        // The ticked store's chip (renewal orders only once WeChat is installed, which it isn't here).
        compose.onNode(hasText("鲜果二店") and !hasText("编号", substring = true)).assertExists()
        compose.onNode(hasText("鲜果便利店") and !hasText("编号", substring = true)).assertDoesNotExist()
    }

    @Test
    fun upgradePricesTheRestOfThePlanFromTheServer() {
        login()
        openFromStoreList("升级")
        waitForText("已成功加入3个账号")
        compose.onAllNodes(isSelectable())[2].performSemanticsAction(SemanticsActions.OnClick)
        // 20 users at 88 plus export, less the 5 users at 118 plus export paid, for the days left.
        val share = ChronoUnit.DAYS.between(LocalDate.now(), expiry) / 365.0
        waitForText("原价：${String.format("%.2f", (20 * 128 + 100) * share)}", substring = true)
        compose.onNodeWithText("已优惠${String.format("%.0f", (20 * 88 + 100 - 690) * share)}元").assertExists()
    }

    @Test
    fun moreStoresPricesStoresUsersAndYearsFromTheServer() {
        signIn()
        // Nothing in the app navigates to vip_add_store (no button, menu or link names the route), so
        // the screen is hosted as its route hosts it: VipAddStoreScreen with a NavController of its own.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            VipAddStoreScreen(rememberNavController())
        }
        waitForText("实付：¥128.00")
        click("3年")
        waitForText("实付：¥307.20")
        compose.onAllNodes(isSelectable())[1].performSemanticsAction(SemanticsActions.OnClick)
        waitForText("实付：¥2265.60")
        compose.onNodeWithText("原价：¥3072.00", substring = true).assertExists()
    }

    @Test
    fun degradeLowersTheStoresUsersAndSignsInAgain() {
        store["maxEmployeeCount"] = 20L
        store["expiredate"] = expired
        login()
        openFromStoreList("降级")
        waitForText("当前用户数: 20个")
        compose.onAllNodes(isToggleable())[1].performSemanticsAction(SemanticsActions.OnClick)
        click("确认降配")
        waitForText("微信登录")
        assertEquals(8L, store["maxEmployeeCount"])
    }

    @Test
    fun degradeBelowTheJoinedStaffIsRefused() {
        store["expiredate"] = expired
        login()
        openFromStoreList("降级")
        waitForText("当前用户数: 5个")
        compose.onAllNodes(isSelectable())[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.onAllNodes(isToggleable())[1].performSemanticsAction(SemanticsActions.OnClick)
        click("确认降配")
        waitForText("调降人数小于当前店铺人数（3人），请先移除多余的店员")
        assertEquals(5L, store["maxEmployeeCount"])
    }

    @Test
    fun lapsedPlanIsShownAsLapsedAndRefusedExport() {
        store["expiredate"] = expired
        login()
        openProfile()
        compose.onNodeWithText("已过期，请续费").assertExists()
        assertFalse(UserManager.isVip())
        val export = runBlocking { GoodsRepository.getInstance().exportGoodsList() }.getOrThrow()
        assertEquals("403", export.error_code)
    }

    @Test
    fun storeThatNeverHadAPlanBuysFromTheProfile() {
        backend.row("users", "uid", "U1001")!!["storeid"] = "S1000002B8G4L0"
        login()
        openProfile()
        click("购买会员")
        waitForText("个人版")
    }

    @Test
    fun paidMoreStoresOrderRaisesTheStoreAllowance() {
        signIn()
        fun maxStore() = runBlocking { StoreRepository.getInstance().getStoreList() }.getOrThrow().maxstore
        assertEquals(2, maxStore())
        val order = runBlocking { VipRepository.getInstance().makeOrder(OrderDTO(ordertype = 3, countStore = 2), "wx-openid-owner") }
        backend.markPaid(order.getOrThrow().outTradeNo)
        assertEquals(4, maxStore())
    }

    @Test
    fun clerkHasThePaidRightsOnlyWhileThePlanRuns() {
        signIn("13800000002", "clerk123")
        assertTrue(UserManager.hasPermission("adjust") && UserManager.hasPermission("import"))
        store["isVip"] = false
        signIn("13800000002", "clerk123")
        assertFalse(UserManager.hasPermission("adjust") || UserManager.hasPermission("import"))
    }

    // Robolectric never idles a dialog that holds a text field in a window wider than 320 dp
    // (robolectric/robolectric#8460), so this test runs at that width.
    @Config(qualifiers = "w320dp-h891dp")
    @Test
    fun orderListShowsPaidOrdersAndRecordsAnInvoiceRequest() {
        login()
        openProfile()
        click("我的订单")
        waitForText("团队版2年·5人")
        compose.onNodeWithText("未开票").assertExists()
        click("申请开票")
        waitForText("发票抬头（公司名称）")
        compose.onNodeWithText("发票抬头（公司名称）").performTextReplacement("鲜果商贸有限公司")
        compose.onNodeWithText("纳税人识别号").performTextReplacement("91310000MA1K000000")
        compose.onNodeWithText("接收发票的邮箱").performTextReplacement("shop@example.com")
        click("提交")
        waitForText("开票申请中")
        val order = backend.row("orders", "orderid", "O1000")!!
        assertEquals("鲜果商贸有限公司", order["invoice_title"])
        assertEquals("shop@example.com", order["invoice_email"])
    }

    /** Hands WXPayEntryActivity a PayResp the way WeChat does, through the SDK's own message channel. */
    private fun handPayRespToApp(errCode: Int) {
        val resp = PayResp().apply { this.errCode = errCode; prepayId = unpaidOrders().single()["outTradeNo"].toString() }
        val args = MMessageActV2.Args().apply {
            targetPkgName = context.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            token = "com.tencent.mm.openapi.token"
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            bundle = Bundle().also { resp.toBundle(it) }
        }
        assertTrue(MMessageActV2.send(context, args))
        // The SDK's channel signs the message; WeChat's own messages also carry its token key.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup()
    }
}
