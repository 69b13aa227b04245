/*
 * Backend replacement (see Backend.kt): sign-in, token check, SMS code, phone binding and the app
 * update check.
 *
 * WeChat sign-in is a stand-in: WeChat itself is not rebuilt, and this server takes the code that
 * WeChat would hand the app (SendAuth.Resp.code) as that WeChat user's key, the user's openid. An
 * unknown code signs up a new WeChat user with no phone number.
 */
package stubs.backend

import java.time.LocalDate
import kotlin.random.Random

/** The 4-digit SMS code last sent to [phone]; a real server would text it. */
fun Backend.smsCode(phone: String): String? = row("sms", "phone", phone)?.get("code") as String?

internal fun Backend.authRoutes() {
    routes["/api/auth/loginWithMobileOnAndroid"] = { call ->
        val user = row("users", "phone", call["mobile"])?.takeIf { call["mobile"].isNotEmpty() }
            ?: throw Answer(fail("404", "该手机号未注册"))
        if (user["password"] != call["password"]) throw Answer(fail("401", "密码错误"))
        loginReply(user, issueToken(user["uid"].toString(), login = true))
    }
    routes["/api/auth/loginWithWxOnAndroid"] = { call ->
        if (call["logincode"].isEmpty()) throw Answer(fail("400", "微信授权码为空"))
        val user = row("users", "openid", call["logincode"]) ?: mutableMapOf<String, Any?>(
            "uid" to "U" + (1001 + table("users").size), "usercode" to "M${1000001 + table("users").size}U0",
            "username" to "微信用户", "phone" to "", "password" to "", "openid" to call["logincode"], "avatarUrl" to "",
            "createdate" to LocalDate.now().toString(), "createtimestamp" to System.currentTimeMillis() / 1000, "storeid" to ""
        ).also { table("users") += it }
        loginReply(user, issueToken(user["uid"].toString(), login = true))
    }
    routes["/api/auth/loginWithFreshToken"] = { call ->
        val user = userOfFreshToken(call["freshtoken"]) ?: throw Answer(fail("401", "请重新登录"))
        loginReply(user, issueToken(user["uid"].toString(), login = false))
    }
    routes["/api/auth/isValideToken"] = { call -> call.user; ok() }
    routes["/api/user/sendmsg"] = { call ->
        if (!call["phonenum"].matches(Regex("^1[3-9]\\d{9}$"))) throw Answer(fail("400", "手机号格式不正确"))
        table("sms").removeAll { it["phone"] == call["phonenum"] }
        table("sms") += mutableMapOf("phone" to call["phonenum"], "code" to Random.nextInt(1000, 10000).toString())
        println("SMS to ${call["phonenum"]}: ${smsCode(call["phonenum"])}")
        ok()
    }
    routes["/api/user/bind"] = { call ->
        val user = row("users", "openid", call["openid"]) ?: throw Answer(fail("404", "用户不存在"))
        if (smsCode(call["phonenum"]) != call["vcode"]) {
            throw Answer(fail("400", "验证码错误"))
        }
        if (table("users").any { it["phone"] == call["phonenum"] && it !== user }) {
            throw Answer(fail("400", "该手机号已绑定其他账号"))
        }
        table("sms").removeAll { it["phone"] == call["phonenum"] }
        user["phone"] = call["phonenum"]
        ok()
    }
    routes["/api/app/checkUpdate"] = { _ ->
        @Suppress("UNCHECKED_CAST")
        val app = config["app"] as Map<String, Any?>
        ok("data" to app + ("downloadUrl" to "$origin/download/mmt-${app["versionName"]}.apk"))
    }
    @Suppress("UNCHECKED_CAST")
    val app = config["app"] as Map<String, Any?>
    files["/download/mmt-${app["versionName"]}.apk"] = "APK ${app["versionName"]}".toByteArray()
}

/** The membership of [user] in the store [storeid], if any. */
fun Backend.member(storeid: Any?, user: Row): Row? =
    table("members").firstOrNull { it["storeid"] == storeid && it["uid"] == user["uid"] }

/**
 * Role 1 is the owner, 2 a manager, 3 a clerk. The paid rights (adjust, import, product library)
 * need a running plan with the store's feature active, and for a clerk the store's switch too.
 */
fun Backend.userPermission(member: Row?): Map<String, Int> {
    val elevated = (member?.get("role") as? Long ?: 3) <= 2
    val flag = if (elevated) 1 else 0
    val store = member?.let { row("stores", "storeid", it["storeid"]) }
    fun paidRight(active: String, switch: String): Int {
        @Suppress("UNCHECKED_CAST")
        val flags = store?.get("permission") as Map<String, Any?>?
        return if (store != null && paid(store) && store[active] == true && (elevated || flags?.get(switch) == 1L)) 1 else 0
    }
    return mapOf(
        "hasAdjust" to paidRight("isActiveAdjust", "allowAdjust"), "hasEmployeeManage" to flag,
        "hasImport" to paidRight("isActiveImport", "allowImport"), "hasLocationConfig" to flag, "hasPeriodConfig" to flag,
        "hasProdLib" to paidRight("isActiveProdLib", "allowProdLib"), "hasStoreConfig" to flag, "hasSupplierConfig" to flag
    )
}

/** The store's switches as StorePermission, with the user's role in it. */
fun Backend.storePermission(store: Row, member: Row?, user: Row): Map<String, Any?> {
    @Suppress("UNCHECKED_CAST")
    val flags = store["permission"] as Map<String, Any?>
    return flags + mapOf(
        "avatarUrl" to user["avatarUrl"], "createdate" to store["createtime"], "expiredate" to store["expiredate"],
        "expireday" to daysTo(expiry(store)), "isPersonalVip" to false,
        "isStoreVip" to paid(store), "isVip" to paid(store), "maxEmployee" to store["maxEmployeeCount"],
        "maxGoods" to store["maxGoods"], "nickname" to (member?.get("nickname") ?: user["username"]),
        "role" to (member?.get("role") ?: 3), "storecode" to store["storeid"].toString().take(8),
        "storename" to store["storename"], "storetype" to store["storetype"]
    )
}

/** What every login answers: the token, the user, and the user's current store. */
fun Backend.loginReply(user: Row, token: String): Map<String, Any?> {
    val store = row("stores", "storeid", user["storeid"])
    val member = store?.let { member(it["storeid"], user) }
    return ok(
        "token" to token, "phone" to user["phone"], "openid" to user["openid"],
        "storeid" to (store?.get("storeid") ?: ""), "storename" to (store?.get("storename") ?: ""),
        "isStoreOwner" to if (member?.get("role") == 1L) 1 else 0, "vername" to if (store != null && paid(store)) "VIP版" else "免费版",
        "userLogin" to mapOf(
            "avatarUrl" to user["avatarUrl"], "binded_oa" to false, "createdate" to user["createdate"],
            "createtimestamp" to user["createtimestamp"], "isdealer" to false, "phone" to user["phone"],
            "usercode" to user["usercode"], "username" to user["username"]
        ),
        "userPermission" to userPermission(member),
        "storePermission" to store?.let { storePermission(it, member, user) }
    )
}
