/*
 * Backend replacement (see Backend.kt): the paid store plan (VIP) — packages, prices, orders,
 * the payment check, invoices and downgrades.
 *
 * WeChat Pay is not rebuilt. An order gets made-up WeChat pay parameters and stays UNPAID: the
 * payment check (/api/vip/checkPayment) answers "订单未支付" until a test calls [markPaid] on this
 * server, the only way an order becomes paid. A paid order moves its store's expiry date and plan.
 *
 * Prices (yuan): a user costs 128 a year at list price and, paid yearly, 128 alone, 118 up to 8,
 * 88 up to 20, 68 up to 40, 50 up to 60 and 38 beyond (the table on the upgrade screen); data
 * export adds 100 a year; 2 years cost 0.9 and 3 years 0.8 of the yearly sum. A menu package costs
 * its money. Order types: 1 menu package, 2 upgrade, 3 more stores, 4 renewal.
 */
package stubs.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.round

private const val LIST_PRICE = 128.0
private const val EXPORT_FEE = 100.0

private fun userPrice(users: Int): Double = when {
    users <= 1 -> 128.0
    users <= 8 -> 118.0
    users <= 20 -> 88.0
    users <= 40 -> 68.0
    users <= 60 -> 50.0
    else -> 38.0
}

private fun yearFactor(years: Int) = when (years) { 2 -> 0.9; 3 -> 0.8; else -> 1.0 }

private fun money(value: Double) = round(value * 100) / 100

/** The store's expiry date; a store that never had a plan has none (an empty date). */
internal fun expiry(store: Row): LocalDate? = store["expiredate"].toString().takeIf { it.isNotEmpty() }?.let(LocalDate::parse)

internal fun expired(store: Row) = expiry(store)?.isBefore(LocalDate.now()) ?: false

/** A plan counts as paid only while it runs: the store's flag, and not expired. */
internal fun paid(store: Row) = store["isVip"] == true && !expired(store)

/** Days from today to [date], or 0 without one. */
internal fun daysTo(date: LocalDate?) = date?.let { ChronoUnit.DAYS.between(LocalDate.now(), it) } ?: 0

/** How many stores the user may have: 1 unless more-stores orders raised it. */
internal fun maxStore(user: Row) = (user["maxstore"] as? Number)?.toInt() ?: 1

private fun int(value: Any?) = (value as Number).toInt()

/** The reply of a refused order: the app's model wants outTradeNo and every pay field even then. */
private fun refuseOrder(code: String, msg: String): Nothing = throw Answer(
    fail(code, msg) + mapOf("outTradeNo" to "", "data" to payData("", ""))
)

private fun payData(prepayId: String, nonce: String) = mapOf(
    "AppId" to "YOUR_WECHAT_APP_ID", "PartnerId" to "YOUR_WECHAT_MCH_ID", "PrepayId" to prepayId,
    "Package" to "Sign=WXPay", "NonceStr" to nonce, "TimeStamp" to (System.currentTimeMillis() / 1000).toString(),
    "PaySign" to if (prepayId.isEmpty()) "" else "stand-in-sign-$prepayId", "SignType" to "MD5"
)

/** A store of [user] that the user owns; [refuse] answers otherwise. */
private fun Backend.ownStore(storeid: String, user: Row, refuse: (String, String) -> Nothing): Row {
    val store = row("stores", "storeid", storeid) ?: refuse("404", "店铺不存在")
    if (member(store["storeid"], user)?.get("role") != 1L) refuse("403", "仅店主可购买或调整店铺配置")
    return store
}

/** The store as VipStoreInfo: its plan, expiry and how many have joined it. */
fun Backend.vipStoreInfo(store: Row): Map<String, Any?> = mapOf(
    "contractPrice" to (store["contractPrice"] as Number).toDouble(), "createtime" to store["createtime"],
    "expiredate" to store["expiredate"], "hasSignContract" to store["hasSignContract"],
    "isActiveAdjust" to store["isActiveAdjust"], "isActiveCheck" to store["isActiveCheck"],
    "isActiveExport" to store["isActiveExport"], "isActiveImport" to store["isActiveImport"],
    "isActiveProdLib" to store["isActiveProdLib"], "isExpired" to expired(store),
    "isVip" to paid(store),
    "joinEmployeeCount" to table("members").count { it["storeid"] == store["storeid"] },
    "maxEmployeeCount" to int(store["maxEmployeeCount"]),
    "remaindays" to maxOf(0L, daysTo(expiry(store))),
    "storeid" to store["storeid"], "storename" to store["storename"]
)

/** A priced choice: what is paid and the list price it comes from, with the order's description. */
private class Quote(val pay: Double, val total: Double, val title: String, val content: String)

/** Prices an OrderDTO (types 2, 3 and 4) for [user]; a choice the rules refuse is answered by [refuse]. */
private fun Backend.quote(call: Call, user: Row, refuse: (String, String) -> Nothing): Quote {
    val users = call["countEmpoloyee"].toIntOrNull() ?: 1
    val years = call["countYear"].toIntOrNull() ?: 1
    val export = call["isActiveExport"] == "true"
    val exportFee = if (export) EXPORT_FEE else 0.0
    if (users !in 1..100) refuse("400", "用户数不正确")
    return when (call["ordertype"]) {
        "4" -> {
            if (years !in 1..3) refuse("400", "续费年限为1至3年")
            val stores = call["storeids"].split(",").filter { it.isNotEmpty() }.map { ownStore(it, user, refuse) }
            if (stores.isEmpty()) refuse("400", "请选择需要续费的店铺")
            var pay = 0.0
            var total = 0.0
            stores.forEach {
                val max = int(it["maxEmployeeCount"])
                val fee = if (it["isActiveExport"] == true) EXPORT_FEE else 0.0
                val contract = (it["contractPrice"] as Number).toDouble()
                pay += if (contract > 0) contract else max * userPrice(max) + fee
                total += if (contract > 0) contract else max * LIST_PRICE + fee
            }
            Quote(money(pay * years * yearFactor(years)), money(total * years), "店铺续费${years}年",
                stores.joinToString("、") { it["storename"].toString() } + " 续费${years}年")
        }
        "2" -> {
            val store = ownStore(call["storeids"], user, refuse)
            if (!paid(store)) refuse("400", "请先开通或续费会员后再提升配置")
            val share = daysTo(expiry(store)) / 365.0
            val max = int(store["maxEmployeeCount"])
            val now = max * userPrice(max) + if (store["isActiveExport"] == true) EXPORT_FEE else 0.0
            val wanted = users * userPrice(users) + exportFee
            Quote(money(maxOf(0.0, wanted - now) * share), money((users * LIST_PRICE + exportFee) * share), "提升配置",
                "${store["storename"]} ${users}人" + if (export) "，数据导出" else "")
        }
        "3" -> {
            val count = call["countStore"].toIntOrNull() ?: 1
            if (count !in 1..20 || years !in 1..3) refuse("400", "店铺数或年限不正确")
            Quote(money(count * (users * userPrice(users) + exportFee) * years * yearFactor(years)),
                money(count * (users * LIST_PRICE + exportFee) * years), "新增店铺${count}家",
                "${count}家 ${users}人 ${years}年" + if (export) "，数据导出" else "")
        }
        else -> refuse("400", "订单类型不正确")
    }
}

/** Records an unpaid order and answers with the pay parameters the app hands to WeChat. */
private fun Backend.placeOrder(user: Row, fields: Map<String, Any?>): Map<String, Any?> {
    val seq = table("orders").size + 1
    val outTradeNo = "T" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "%04d".format(seq)
    table("orders") += mutableMapOf<String, Any?>(
        "orderid" to "O${999 + seq}", "outTradeNo" to outTradeNo, "uid" to user["uid"], "paid" to false, "pay_time" to "",
        "invoice_title" to "", "invoice_tin" to "", "invoice_email" to "", "invoice_status" to ""
    ).apply { putAll(fields) }
    return ok("outTradeNo" to outTradeNo, "data" to payData("wx$outTradeNo", "n$seq"))
}

/**
 * Marks the order [outTradeNo] paid, as WeChat Pay's notice would, and applies it: a package or a
 * renewal moves the store's expiry date on by its years (from today if it has passed or the store
 * never had a plan), a package also sets the plan's users, an upgrade sets the users and export,
 * more stores raise the user's store allowance. Only tests call this; no endpoint does.
 */
fun Backend.markPaid(outTradeNo: String) {
    val order = row("orders", "outTradeNo", outTradeNo) ?: error("no order $outTradeNo")
    if (order["paid"] == true) return
    order["paid"] = true
    order["pay_time"] = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
    val stores = order["storeids"].toString().split(",").mapNotNull { row("stores", "storeid", it) }
    val years = int(order["years"])
    fun extend(store: Row) {
        val from = expiry(store)?.takeUnless { expired(store) } ?: LocalDate.now()
        store["expiredate"] = from.plusYears(years.toLong()).toString()
        store["isVip"] = true
    }
    when (int(order["ordertype"])) {
        1 -> stores.forEach { extend(it); it["maxEmployeeCount"] = int(order["users"]).toLong() }
        4 -> stores.forEach { extend(it) }
        2 -> stores.forEach {
            it["maxEmployeeCount"] = int(order["users"]).toLong()
            it["isActiveExport"] = order["export"]
            @Suppress("UNCHECKED_CAST")
            (it["permission"] as Row)["allowExport"] = if (order["export"] == true) 1L else 0L
        }
        3 -> row("users", "uid", order["uid"])?.let { it["maxstore"] = maxStore(it) + int(order["stores"]) }
    }
}

internal fun Backend.vipRoutes() {
    routes["/api/vip/getVipMenu"] = { call -> call.user; ok("data" to config["vipMenu"]) }
    routes["/api/vip/getMyStoreList"] = { call ->
        ok("data" to table("stores").filter { member(it["storeid"], call.user)?.get("role") == 1L }.map { vipStoreInfo(it) })
    }
    routes["/api/vip/getMyStoreInfo"] = { call ->
        val store = row("stores", "storeid", call["storeid"]) ?: throw Answer(fail("404", "店铺不存在"))
        member(store["storeid"], call.user) ?: throw Answer(fail("403", "您不是该店铺的成员"))
        ok("data" to vipStoreInfo(store))
    }
    routes["/api/vip/estimatedPrice"] = { call ->
        val quote = quote(call, call.user) { code, msg ->
            throw Answer(fail(code, msg) + ("data" to mapOf("PayMoney" to 0.0, "TotalMoney" to 0.0)))
        }
        ok("data" to mapOf("PayMoney" to quote.pay, "TotalMoney" to quote.total))
    }
    routes["/api/vip/makeOrderFor_Android"] = { call ->
        val quote = quote(call, call.user, ::refuseOrder)
        if (quote.pay <= 0) refuseOrder("400", "所选配置未高于当前配置，无需支付")
        placeOrder(call.user, mapOf(
            "ordertype" to call["ordertype"].toLong(), "storeids" to call["storeids"], "title" to quote.title,
            "content" to quote.content, "pay_money" to quote.pay, "total_money" to quote.total,
            "users" to (call["countEmpoloyee"].toLongOrNull() ?: 1L), "years" to (call["countYear"].toLongOrNull() ?: 1L),
            "stores" to (call["countStore"].toLongOrNull() ?: 1L), "export" to (call["isActiveExport"] == "true")
        ))
    }
    routes["/api/vip/makeOrderForMenu_Android"] = { call ->
        val store = ownStore(call["storeid"], call.user, ::refuseOrder)
        @Suppress("UNCHECKED_CAST")
        val groups = config["vipMenu"] as List<Map<String, Any?>>
        val group = groups.firstOrNull { g -> (g["list"] as List<Map<String, Any?>>).any { it["code"] == call["code"] } }
            ?: refuseOrder("404", "套餐不存在")
        @Suppress("UNCHECKED_CAST")
        val item = (group["list"] as List<Map<String, Any?>>).first { it["code"] == call["code"] }
        placeOrder(call.user, mapOf(
            "ordertype" to 1L, "storeids" to store["storeid"], "title" to "${group["name"]}${item["period"]}",
            "content" to "${store["storename"]} ${item["ec"]}人", "pay_money" to item["money"].toString().toDouble(),
            "total_money" to item["original_money"].toString().toDouble(), "users" to item["ec"].toString().toLong(),
            "years" to item["year"].toString().toLong(), "stores" to 1L, "export" to false
        ))
    }
    routes["/api/vip/checkPayment"] = { call ->
        val order = row("orders", "outTradeNo", call["outTradeNo"])?.takeIf { it["uid"] == call.user["uid"] }
            ?: throw Answer(fail("404", "订单不存在"))
        if (order["paid"] == true) ok("msg" to "支付成功") else fail("201", "订单未支付")
    }
    routes["/api/vip/getMyOrderList"] = { call ->
        ok("data" to table("orders").filter { it["uid"] == call.user["uid"] && it["paid"] == true }
            .sortedByDescending { it["pay_time"].toString() }
            .map { order ->
                mapOf(
                    "orderid" to order["orderid"], "title" to order["title"], "pay_time" to order["pay_time"],
                    "pay_money" to order["pay_money"], "content" to order["content"],
                    "invoice_title" to order["invoice_title"], "invoice_tin" to order["invoice_tin"],
                    "invoice_email" to order["invoice_email"], "invoice_status" to order["invoice_status"],
                    "invoice_status_text" to when (order["invoice_status"]) { "" -> "未开票"; "申请中" -> "开票申请中"; else -> "已开票" }
                )
            })
    }
    routes["/api/vip/applyInvoice"] = { call ->
        val orderid = call["orderid"].ifEmpty { call["orderId"] }
        val order = row("orders", "orderid", orderid)?.takeIf { it["uid"] == call.user["uid"] && it["paid"] == true }
            ?: throw Answer(fail("404", "订单不存在"))
        when {
            order["invoice_status"] != "" -> fail("400", "该订单已申请开票")
            call["title"].isBlank() -> fail("400", "请填写发票抬头")
            call["tin"].isBlank() -> fail("400", "请填写纳税人识别号")
            !call["email"].matches(Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) -> fail("400", "邮箱格式不正确")
            else -> {
                order["invoice_title"] = call["title"]
                order["invoice_tin"] = call["tin"]
                order["invoice_email"] = call["email"]
                order["invoice_status"] = "申请中"
                ok()
            }
        }
    }
    routes["/api/vip/degrade"] = { call ->
        val store = ownStore(call["storeid"], call.user) { code, msg -> throw Answer(fail(code, msg)) }
        val count = call["countEmployee"].toIntOrNull() ?: 0
        val export = call["isActiveExport"] == "true"
        val joined = table("members").count { it["storeid"] == store["storeid"] }
        when {
            // The store list offers 降级 once a plan has expired, so an expired plan may be lowered.
            store["isVip"] != true -> fail("400", "免费店铺无需降配")
            count > int(store["maxEmployeeCount"]) -> fail("400", "降配人数不能多于当前人数，提升请选择升级")
            export && store["isActiveExport"] != true -> fail("400", "降配时不能开通数据导出")
            count == int(store["maxEmployeeCount"]) && export == (store["isActiveExport"] == true) -> fail("400", "配置无变化")
            count < joined -> fail("400", "调降人数小于当前店铺人数（${joined}人），请先移除多余的店员")
            else -> {
                store["maxEmployeeCount"] = count.toLong()
                store["isActiveExport"] = export
                store["isActiveCheck"] = false
                @Suppress("UNCHECKED_CAST")
                (store["permission"] as Row)["allowExport"] = if (export) 1L else 0L
                ok()
            }
        }
    }
}
