package com.soldavex.mmt

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.huawei.hms.mlsdk.asr.MLAsrRecognizer
import com.soldavex.mmt.ui.screens.PDScanTypeManager
import com.soldavex.mmt.utils.MyConfigPrefs
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Goods entry: the scanner (through its manual entry), scan settings, adding with and without a barcode. */
class EntryTest : AppTest() {

    private val today = LocalDate.now()
    private lateinit var app: ActivityScenario<MainActivity>
    private val goods get() = backend.table("goods")

    @Before
    fun enterByHand() {
        MyConfigPrefs.init(context)
        // No camera here: codes are typed into the scanner's manual entry, which the setting turns on.
        MyConfigPrefs.enableManualScan = true
        // The entry screen's prompts play through MediaPlayer; any sound "plays" here.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1, 0) }
        signIn()
    }

    /** Waits, letting the app run, until [condition] holds. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    /** From the product list: 扫码录入, past the camera note (none once the camera is allowed), the code typed and confirmed. */
    private fun scan(code: String, cameraAllowed: Boolean = false) {
        waitForText("原味酸奶")
        compose.onNodeWithText("扫码录入").performClick()
        if (!cameraAllowed) compose.onNodeWithText("取消").performClick()
        compose.onNodeWithText("手动输入条码").performTextInput(code)
        compose.onNodeWithText("确认扫码").performClick()
        waitForText("添加商品")
    }

    /** Picks today as the production date in the date editor of the add screen. */
    private fun pickProductionDateToday() {
        compose.onNodeWithContentDescription("生产日期").performScrollTo().performClick()
        compose.onNodeWithText("确认选择").performClick()
    }

    @Test
    fun codeTypedIntoScannerOpensAddForIt() {
        launch()
        scan("6901234567892")
        waitForText("农夫山泉天然水550ml")
        compose.onNodeWithText("商品编码：NF550").assertExists()
    }

    @Test
    fun scanSettingsTurnSymbologyOffAndScannerFormatsFollow() {
        launch()
        waitForText("原味酸奶")
        compose.onNodeWithText("扫码录入").performClick()
        compose.onNodeWithText("取消").performClick()
        compose.onNodeWithContentDescription("Settings").performClick()
        waitForText("扫码设置")
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        compose.onNodeWithContentDescription("返回").performClick()
        waitForText("确认扫码")
        // EAN_13 (32) is gone from the formats the scanner's analyzer accepts.
        assertEquals(listOf(64, 512, 256, 1), PDScanTypeManager(context).scanTypes)
    }

    @Test
    fun voicePromptsTurnedOffInSettingsThenScannerOpensWithCamera() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        launch()
        waitForText("个人中心")
        compose.onNodeWithText("个人中心").performClick()
        compose.onNodeWithText("个人设置").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("禁用语音码提示")
        // The switches: three general ones, then 开启手动扫码, 启用备用扫码, 禁用语音码提示.
        compose.onAllNodes(isToggleable())[5].assertIsOff().performClick()
        assertFalse(MyConfigPrefs.enableVoicePrompt)
        compose.onNodeWithContentDescription("返回").performClick()
        compose.onNodeWithText("店铺").performClick()
        // No camera here: with its permission the scanner opens on an empty preview, and the typed code goes on.
        scan("6901234567892", cameraAllowed = true)
        waitForText("农夫山泉天然水550ml")
    }

    @Test
    fun knownBarcodeWithDatesSavesGoodsThatProductListShows() {
        launch()
        scan("6901234567892")
        waitForText("农夫山泉天然水550ml")
        pickProductionDateToday()
        // Shelf life 12 months = 360 days, the store's long-life rule: near 10 %, off-shelf 5 %.
        val expire = today.plusDays(360)
        waitForText(expire.minusDays(36).toString())
        // The card's fields all sit beside the 备注 label in the semantics tree; its own field is the last.
        compose.onAllNodes(hasSetTextAction() and hasAnySibling(hasText("备注"))).onLast().performScrollTo().performTextInput("放在门口")
        compose.onNodeWithText("保存").performClick()
        waitForText("保存成功")
        compose.onNodeWithText("返回").performClick()
        // Expiring in a year, the new batch sorts past the list's first page: the list's search finds it.
        compose.onNodeWithText("搜索商品名称或条码").performTextInput("农夫山泉")
        compose.onNodeWithText("搜索").performClick()
        waitForText("农夫山泉天然水550ml")
        val saved = goods.last()
        assertEquals(listOf(today.toString(), expire.toString(), expire.minusDays(36).toString(), expire.minusDays(18).toString(), "放在门口"),
            listOf("productiondate", "expiredate", "lingqidate", "xiajiadate", "note").map { saved[it] })
    }

    @Test
    fun unknownBarcodeFilledInThenSaved() {
        launch()
        scan("6970000000017")
        compose.onNodeWithText("新商品基础信息录入").performClick()
        waitForText("补全商品信息")
        compose.onNodeWithText("商品名称").performTextInput("手工酸梅汤")
        compose.onNodeWithText("修改保质期").performClick()
        // The picker is taller than the screen: its buttons are pressed by their click action.
        compose.onNodeWithText("30").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("确定").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("30天")
        compose.onNodeWithText("保存").performClick()
        waitForText("手工酸梅汤")
        pickProductionDateToday()
        waitForText(today.plusDays(27).toString())
        compose.onNodeWithText("保存").performClick()
        waitForText("保存成功")
        assertEquals("手工酸梅汤", goods.last()["goodsname"])
        assertEquals(today.plusDays(30).toString(), goods.last()["expiredate"])
    }

    @Test
    fun savingWithoutExpiryDateIsRefused() {
        launch()
        scan("6901234567892")
        waitForText("农夫山泉天然水550ml")
        val before = goods.size
        compose.onNodeWithText("保存").performClick()
        until { ShadowToast.getTextOfLatestToast() == "请选择到期日期" }
        assertEquals(before, goods.size)
    }

    @Test
    fun addShowsTheLatestBatchOfTheCode() {
        launch()
        scan("6901234567001")
        // 鲜牛奶's latest batch was entered today, produced yesterday; older ones go back 30 days.
        waitForText("上次录入：")
        compose.onNodeWithText(today.minusDays(1).toString()).assertExists()
        compose.onNodeWithText(today.minusDays(30).toString()).assertDoesNotExist()
    }

    /** From the product list to 无码录入. */
    private fun addWithoutCode() {
        app = launch()
        waitForText("原味酸奶")
        compose.onNodeWithText("无码录入").performClick()
        waitForText("无码商品录入")
    }

    @Test
    fun addWithoutCodeFromSuggestedName() {
        addWithoutCode()
        compose.onNode(hasSetTextAction()).performTextInput("散装")
        waitForText("散装土鸡蛋")
        compose.onNodeWithText("散装土鸡蛋").performClick()
        waitForText("30天")
        compose.onNodeWithContentDescription("生产日期").performClick()
        compose.onNodeWithText("确认选择").performClick()
        waitForText(today.plusDays(29).toString())
        compose.onNodeWithText("展开").performScrollTo().performClick()
        compose.onNodeWithText("备注").performScrollTo().performTextInput("散称")
        compose.onNodeWithText("保存").performClick()
        waitForText("保存成功")
        val saved = goods.last()
        assertEquals(listOf("散装土鸡蛋", today.plusDays(29).toString(), "0.8", "散称"),
            listOf("goodsname", "expiredate", "price_in", "note").map { saved[it] })
        assertEquals(6L, backend.row("nocode", "name", "散装土鸡蛋")!!["cnt"])
    }

    @Test
    fun aDayPastTheMonthsEndIsCappedAtTheLastDayOfTheMonthPicked() {
        addWithoutCode()
        compose.onNodeWithContentDescription("生产日期").performClick()
        val year = today.year - 1
        for (pick in listOf("$year", "01月", "31日", "02月")) compose.onNodeWithText(pick).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("确认选择").performClick()
        waitForText(LocalDate.of(year, 3, 1).minusDays(1).toString())
    }

    @Test
    fun spokenNameReachesNameFieldThroughAsr() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        addWithoutCode()
        compose.onNodeWithContentDescription("开始语音识别").performClick()
        compose.waitForIdle()
        assertTrue(MLAsrRecognizer.deliverResult("散装花生"))
        waitForText("散装花生")
        compose.onNode(hasSetTextAction()).assertTextEquals("散装花生")
    }

    @Test
    fun uploadedImageRaisesProductImageCount() {
        val photo = File(context.cacheDir, "peanuts.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        addWithoutCode()
        compose.onNode(hasSetTextAction()).performTextInput("散装花生")
        // No image yet: the upload goes straight to taking or choosing one.
        compose.onAllNodesWithContentDescription("商品图片").onFirst().performClick()
        waitForText("从相册选择")
        compose.onNodeWithText("从相册选择").performClick()
        launchResult(Intent().setData(Uri.fromFile(photo)))
        compose.onNodeWithText("保存").performClick()
        until { backend.table("images").isNotEmpty() }
        compose.onAllNodesWithContentDescription("商品图片").onFirst().performClick()
        waitForText("该商品已有1张图片", substring = true)
        assertEquals("散装花生", backend.table("images").single()["ProductCode"])
    }

    /** Answers the activity the app started for a result, as the system picker would. */
    private fun launchResult(data: Intent) {
        compose.waitForIdle()
        app.onActivity {
            val started = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, data)
        }
        compose.waitForIdle()
    }
}
