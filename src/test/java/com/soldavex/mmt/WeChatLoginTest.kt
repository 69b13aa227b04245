/*
 * Tests WeChat sign-in end to end against the in-process backend, which treats the auth code as
 * the user's openid. signInWithWeChat must run in this order: installWeChat puts a package under
 * WeChat's name and certificate in place, the app is launched, the single toggle is ticked and the
 * WeChat icon tapped, and waitForIdle lets the app reach its SDK call. Only then does
 * weChatAnswers deliver a SendAuth.Resp through MMessageActV2 and start WXEntryActivity with it.
 * The first test checks the stored login; the second binds a phone for a new WeChat user.
 */
package com.soldavex.mmt

import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.smsCode

/**
 * WeChat sign-in: WeChat itself is absent, so the test installs a package under WeChat's name and
 * signing certificate (the one the SDK checks), lets the app's code run to its call into the SDK,
 * and then hands WXEntryActivity the SDK's own SendAuth.Resp the way WeChat sends it, through the
 * SDK's MMessageActV2 from a context of WeChat's package.
 */
class WeChatLoginTest : AppTest() {

    /**
     * Registers the package with Robolectric's package manager, so the app's SDK call finds a
     * package named com.tencent.mm that carries the certificate below.
     */
    private fun installWeChat() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
            // PackageInfo.signatures is deprecated in favour of signingInfo, but it is the field
            // filled in here.
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
        })
    }

    /** What WeChat does once the user agrees: it sends the auth code back to the app's WXEntryActivity. */
    private fun weChatAnswers(code: String) {
        val resp = SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            this.code = code
            state = "wechat_login"
        }
        // MMessageActV2 takes the sender from the context's package name, so overriding it makes
        // the message come from WeChat's package.
        val weChat = object : ContextWrapper(context) {
            override fun getPackageName() = "com.tencent.mm"
        }
        // Unlike a message that names a target class, this one names only the target package; the
        // activity the SDK starts is picked out below.
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = context.packageName
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            bundle = Bundle().also { resp.toBundle(it) }
        })
        // Robolectric records the activity start; WeChat's own sending adds its token key.
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every recorded activity start until nextStartedActivity returns null and keeps
        // the last one for WXEntryActivity; last throws if there is none.
        val intent = generateSequence { application.nextStartedActivity }
            .last { it.component?.className == WXEntryActivity::class.java.name }
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        ActivityScenario.launch<WXEntryActivity>(intent)
    }

    private fun signInWithWeChat(code: String) {
        installWeChat()
        launch()
        waitForText("微信登录")
        // onNode fails unless exactly one toggleable node is on the screen.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithContentDescription("微信登录").performClick()
        compose.waitForIdle()
        weChatAnswers(code)
    }

    @Test
    fun weChatLoginThroughEntryActivityStoresTheLogin() {
        signInWithWeChat("wx-openid-clerk")
        waitForText("原味酸奶")
        // The code sent is the openid the backend matched, so it must come back as the stored
        // openid.
        assertEquals("wx-openid-clerk", GlobalPrefs.userOpenid)
        assertEquals("U1002", backend.userOfToken(GlobalPrefs.getToken())!!["uid"])
    }

    @Test
    fun phoneIsBoundWithTheSmsCode() {
        // No user has this openid, so the backend adds one with an empty phone; with the two users
        // before it, its uid is U1003.
        signInWithWeChat("wx-openid-newcomer")
        waitForText("绑定手机号")
        compose.onNodeWithText("手机号").performTextReplacement("13900000003")
        compose.onNodeWithText("获取验证码").performClick()
        waitForText("验证码已发送，请查收短信")
        val code = backend.smsCode("13900000003")!!

        // The wrong code always differs from the real one: 1234 is replaced by 4321, and any other
        // code by 1234.
        compose.onNodeWithText("验证码").performTextReplacement(if (code == "1234") "4321" else "1234")
        compose.onNodeWithText("确认绑定").performClick()
        waitForText("验证码错误")
        assertEquals("", backend.row("users", "uid", "U1003")!!["phone"])

        // A matching code makes the backend delete the SMS row and set the user's phone.
        compose.onNodeWithText("验证码").performTextReplacement(code)
        compose.onNodeWithText("确认绑定").performClick()
        waitForText("手机号绑定成功")
        assertEquals("13900000003", backend.row("users", "uid", "U1003")!!["phone"])
        assertEquals("13900000003", GlobalPrefs.userPhone)
    }

    /**
     * Holds the hex-encoded certificate that installWeChat signs the package with.
     */
    private companion object {
        /** WeChat's signing certificate, as the open SDK checks it. */
        const val WECHAT_CERTIFICATE =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
