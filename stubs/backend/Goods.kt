/*
 * Backend replacement (see Backend.kt): the goods list of a store, its filters (get4in1), item and
 * batch operations, batch location and supplier changes, clearing expired goods and the Excel
 * export.
 *
 * A row of table "goods" is one batch of goods taken in: itemid, storeid, goodsbarcode, goodsname,
 * brand, goodssize, goodstype, unitinfo, batchcode, period (shelf life in days), period_value,
 * period_unit, productiondate, expiredate, lingqidate (near-expiry date), xiajiadate (off-shelf
 * date), createdate, createby (uid), location, supplier, price_in, price_out, totalcount,
 * remaincount, goodsicon, resourceid, note, isdealtonear (0/1), status ("Full" while on the shelf,
 * else the operation that took it off: discard, useout, delete), dealby, dealtime, updatetime.
 * Seed rows give "produced" (days from today) instead of their dates, so that they stay expired,
 * near-expiry or fresh whenever the server starts; the dates are filled in at start.
 *
 * The near-expiry and off-shelf dates follow the store's expiry rules, table "periodconfigs"
 * (id, storeid, title, begin, end, lingqi, xiajia): the rule whose begin <= shelf life <= end
 * gives the spans before expiry, whole days when >= 1, else that fraction of the shelf life.
 */
package stubs.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
private val BATCH = DateTimeFormatter.ofPattern("yyyyMMdd")
private val STATUS = listOf("near", "discard", "useout", "delete")

internal fun Backend.goodsRoutes() {
    table("goods").filter { it.containsKey("produced") }.forEach { g ->
        val produced = LocalDate.now().plusDays((g.remove("produced") as Number).toLong())
        val expire = produced.plusDays(period(g).toLong())
        val (near, off) = nearAndOffDates(g["storeid"], expire, period(g))
        val created = minOf(produced.plusDays(1), LocalDate.now())
        g.putAll(mapOf(
            "productiondate" to produced.toString(), "expiredate" to expire.toString(), "batchcode" to produced.format(BATCH),
            "lingqidate" to near.toString(), "xiajiadate" to off.toString(), "createdate" to created.toString(),
            "updatetime" to "$created 09:00"
        ))
    }

    routes["/api/enterprise/goodslist"] = { call ->
        val (store, _) = storeOf(call)
        val size = call["pagesize"].toIntOrNull()?.takeIf { it > 0 } ?: 8
        val page = call["pageindex"].toIntOrNull()?.coerceAtLeast(1) ?: 1
        val found = query(
            store, call["goodsname"], call["day"], call["batchNo"], call["location"], call["uid"], call["typename"],
            call["supplier"], call["queryPeriodBegin"], call["queryPeriodEnd"], call["sortkey"].toIntOrNull() ?: 0,
            call["sortway"] == "1"
        )
        val list = found.drop((page - 1) * size).take(size).map { goodsView(it) }
        ok("data" to mapOf("curpage" to page.toString(), "total" to found.size.toString(), "list" to list))
    }
    routes["/api/enterprise/get4in1"] = { call ->
        val (store, _) = storeOf(call)
        val onShelf = shelf(store)
        fun configured(table: String) = table(table).filter { it["storeid"] == store["storeid"] }.map { it["name"].toString() }
        fun used(key: String) = onShelf.map { it[key].toString() }.filter { it.isNotEmpty() }
        val members = table("members").filter { it["storeid"] == store["storeid"] }.sortedBy { it["uid"] != call.user["uid"] }
        ok(
            "data_batchs" to onShelf.map { it["batchcode"].toString() }.distinct().sortedDescending().map { mapOf("batchcode" to it) },
            "data_locations" to (configured("locations") + used("location")).distinct().map { mapOf("location" to it) },
            "data_suppliers" to (configured("suppliers") + used("supplier")).distinct().map { mapOf("supplier" to it) },
            "data_users" to members.map { employeeView(it, call.user) }
        )
    }
    routes["/api/user/operateV2"] = { call ->
        val (store, member) = storeOf(call)
        operate(call, store, member, listOf(call["goodsid"]))
    }
    routes["/api/user/operatebatch"] = { call ->
        val (store, member) = storeOf(call)
        operate(call, store, member, idList(call))
    }
    routes["/api/enterprise/batchResetLocation"] = { call ->
        val (store, _) = storeOf(call)
        val goods = idList(call).map { onShelfItem(store, it) }
        goods.forEach { it["location"] = call["location"]; it["updatetime"] = LocalDateTime.now().format(TIME) }
        ok()
    }
    routes["/api/enterprise/batchResetSupplier"] = { call ->
        val (store, _) = storeOf(call)
        val goods = idList(call).map { onShelfItem(store, it) }
        goods.forEach { it["supplier"] = call["supplier"]; it["updatetime"] = LocalDateTime.now().format(TIME) }
        ok()
    }
    routes["/api/user/clearExpired"] = { call ->
        val (store, member) = storeOf(call)
        val type = call["typename"].takeIf { it == "discard" || it == "useout" } ?: throw Answer(fail("400", "操作类型错误"))
        val all = call["range"] == "all"
        if (all && (role(member) > 2 || !paid(store))) throw Answer(fail("403", "仅VIP店铺的店长可清理全部过期商品"))
        checkOperate(store, member, type)
        val expired = shelf(store).filter {
            LocalDate.parse(it["expiredate"].toString()) < LocalDate.now() && (all || it["createby"] == member["uid"])
        }
        expired.forEach { deal(it, type, member) }
        mapOf("error_code" to "200", "msg" to "已清理${expired.size}件过期商品")
    }
    routes["/api/enterprise/exportGoodsListToExcel"] = { call ->
        val (store, member) = storeOf(call)
        @Suppress("UNCHECKED_CAST")
        val flags = store["permission"] as Map<String, Any?>
        // The app's model wants data, a refusal's too.
        if (flags["allowExport"] != 1L || !paid(store)) throw Answer(fail("403", "导出为VIP店铺功能，请开通后使用") + ("data" to ""))
        // The app sends the screen's own values here: "全部…"/"所有…" stand for all, and the sort
        // key is the screen's (4 expiry … 0 production), the reverse of goodslist's.
        fun all(v: String) = v.takeUnless { it.startsWith("全部") || it.startsWith("所有") } ?: ""
        val found = query(
            store, call["goodsname"], all(call["d"].ifEmpty { call["day"] }), all(call["bn"].ifEmpty { call["batchNo"] }),
            all(call["location"]), call["uid"], call["typename"], all(call["supplier"]),
            call["query_period_begin"].ifEmpty { call["queryPeriodBegin"] }, call["query_period_end"].ifEmpty { call["queryPeriodEnd"] },
            4 - (call["sortkey"].toIntOrNull() ?: 4), call["sortway"] == "1"
        )
        val path = "/download/goods-${store["storeid"]}-${System.currentTimeMillis()}.xls"
        files[path] = excel(found.map { goodsView(it) }).toByteArray()
        println("Export by ${member["uid"]}: $origin$path")
        ok("data" to origin + path)
    }
}

/** The store of the call's storeid and the caller's membership in it; anything else is refused. */
internal fun Backend.storeOf(call: Call): Pair<Row, Row> {
    val store = row("stores", "storeid", call["storeid"]) ?: throw Answer(fail("404", "店铺不存在"))
    val member = member(store["storeid"], call.user) ?: throw Answer(fail("403", "您不是该店铺的成员"))
    return store to member
}

private fun role(member: Row): Long = member["role"] as? Long ?: 3

private fun period(g: Row): Int = (g["period"] as Number).toInt()

private fun num(v: Any?): Double = (v as? Number)?.toDouble() ?: v.toString().toDouble()

/** The store's expiry rule for goods with [period] days of shelf life, if one covers it. */
fun Backend.expiryRule(storeid: Any?, period: Int): Row? = table("periodconfigs").firstOrNull {
    it["storeid"] == storeid && num(it["begin"]) <= period && period <= num(it["end"])
}

/**
 * Near-expiry and off-shelf dates of goods expiring on [expire] with [period] days of shelf life;
 * [near] and [off], where given, are a product's own spans and take the place of the rule's.
 */
fun Backend.nearAndOffDates(storeid: Any?, expire: LocalDate, period: Int, near: Any? = null, off: Any? = null): Pair<LocalDate, LocalDate> {
    val rule = expiryRule(storeid, period)
    fun span(value: Any?): Long = value?.let { num(it) }?.let { if (it >= 1) it.toLong() else Math.round(it * period) } ?: 0
    return expire.minusDays(span(near ?: rule?.get("lingqi"))) to expire.minusDays(span(off ?: rule?.get("xiajia")))
}

private fun Backend.shelf(store: Row): List<Row> =
    table("goods").filter { it["storeid"] == store["storeid"] && it["status"] == "Full" }

private fun Backend.onShelfItem(store: Row, itemid: String): Row =
    shelf(store).firstOrNull { it["itemid"].toString() == itemid } ?: throw Answer(fail("404", "商品不存在或已处理"))

private fun idList(call: Call): List<String> =
    call["goodsidlist"].split(",").map { it.trim() }.filter { it.isNotEmpty() }
        .ifEmpty { throw Answer(fail("400", "请选择要操作的商品")) }

private fun Backend.operate(call: Call, store: Row, member: Row, ids: List<String>): Map<String, Any?> {
    val type = call["typename"].takeIf { it in STATUS } ?: throw Answer(fail("400", "操作类型错误"))
    checkOperate(store, member, type)
    // A history batch may hold past records: those on the shelf are dealt, the others stay as they are.
    val goods = shelf(store).filter { it["itemid"].toString() in ids }.ifEmpty { throw Answer(fail("404", "商品不存在或已处理")) }
    goods.forEach { deal(it, type, member) }
    return ok()
}

/** A clerk (role 3) is held to the store's switches; the owner and managers are not. */
private fun checkOperate(store: Row, member: Row, type: String) {
    if (role(member) <= 2) return
    @Suppress("UNCHECKED_CAST")
    val flags = store["permission"] as Map<String, Any?>
    when {
        type == "discard" && flags["noOffShelf"] == 1L -> throw Answer(fail("403", "店铺已禁止店员下架商品"))
        type == "useout" && flags["noSoldOut"] == 1L -> throw Answer(fail("403", "店铺已禁止店员操作售完"))
        type == "delete" && flags["allowDeleteGoods"] != 1L -> throw Answer(fail("403", "店铺未允许店员删除商品"))
    }
}

/** "near" marks the goods and leaves them listed; the others take them off the list. */
private fun deal(g: Row, type: String, member: Row) {
    if (type == "near") g["isdealtonear"] = 1L else g["status"] = type
    g["dealby"] = member["uid"]
    g["dealtime"] = LocalDateTime.now().format(TIME)
    g["updatetime"] = g["dealtime"]
}

/** The on-shelf goods of [store] matching the list's filters, in the order of [sortkey] (0 expiry,
 * 1 off-shelf, 2 near-expiry, 3 entry, 4 production date). */
private fun Backend.query(
    store: Row, name: String, day: String, batch: String, location: String, uid: String, type: String, supplier: String,
    periodBegin: String, periodEnd: String, sortkey: Int, descending: Boolean
): List<Row> {
    val begin = periodBegin.takeIf { it.isNotBlank() }?.let { it.trim().toIntOrNull() ?: throw Answer(fail("400", "保质期范围须为天数")) }
    val end = periodEnd.takeIf { it.isNotBlank() }?.let { it.trim().toIntOrNull() ?: throw Answer(fail("400", "保质期范围须为天数")) }
    val within = Regex("(\\d+)天内").matchEntire(day)?.groupValues?.get(1)?.toLong()
    val today = LocalDate.now()
    fun date(g: Row, key: String) = LocalDate.parse(g[key].toString())
    val found = shelf(store).filter { g ->
        (name.isBlank() || g["goodsname"].toString().contains(name.trim(), true) || g["goodsbarcode"].toString().contains(name.trim())) &&
            when {
                day.isEmpty() -> true
                day == "已过期" -> date(g, "expiredate") < today
                // As the goods rows have it: near expiry once the near-expiry date has passed.
                day == "已临期" -> date(g, "lingqidate") < today && date(g, "expiredate") >= today
                within != null -> date(g, "expiredate") >= today && ChronoUnit.DAYS.between(today, date(g, "expiredate")) <= within
                else -> throw Answer(fail("400", "天数筛选条件无效"))
            } &&
            (batch.isEmpty() || g["batchcode"] == batch) && (location.isEmpty() || g["location"] == location) &&
            (uid.isEmpty() || g["createby"] == uid) && (type.isEmpty() || g["goodstype"] == type) &&
            (supplier.isEmpty() || g["supplier"] == supplier) &&
            (begin == null || period(g) > begin) && (end == null || period(g) < end)
    }
    val key = listOf("expiredate", "xiajiadate", "lingqidate", "createdate", "productiondate").getOrElse(sortkey) { "expiredate" }
    val sorted = found.sortedWith(compareBy<Row> { it[key].toString() }.thenBy { it["itemid"].toString().toLongOrNull() ?: 0 })
    return if (descending) sorted.reversed() else sorted
}

/** A goods row as the app's Goods model reads it: strings, with the day counts from today. */
fun goodsView(g: Row): Map<String, Any?> {
    val today = LocalDate.now()
    fun days(key: String) = ChronoUnit.DAYS.between(today, LocalDate.parse(g[key].toString())).toString()
    val text = listOf(
        "batchcode", "brand", "createdate", "dealby", "dealtime", "expiredate", "goodsbarcode", "goodsicon", "goodsname",
        "goodssize", "goodstype", "itemid", "lingqidate", "location", "period_unit", "period_value", "price_in", "price_out",
        "productiondate", "remaincount", "resourceid", "supplier", "totalcount", "unitinfo", "updatetime", "xiajiadate"
    ).associateWith { g[it]?.toString() ?: "" }
    return text + mapOf(
        "goodsstatus" to g["status"], "goodsexpire" to period(g).toString(), "isdealtonear" to (g["isdealtonear"] ?: 0L),
        "expireday" to days("expiredate"), "lingqiday" to days("lingqidate"), "xiajiaday" to days("xiajiadate"),
        "inputday" to (-days("createdate").toLong()).toString(),
        "features" to listOf(g["brand"], g["goodssize"]).filter { it != null && it != "" }.joinToString(" | ")
    )
}

/** One member of a store as the app's Employee model reads it. */
fun Backend.employeeView(member: Row, self: Row): Map<String, Any?> {
    val user = row("users", "uid", member["uid"])
    val input = table("goods").filter { it["storeid"] == member["storeid"] && it["createby"] == member["uid"] }
    val (code, name) = when (role(member)) { 1L -> "owner" to "店主"; 2L -> "manager" to "店长"; else -> "clerk" to "店员" }
    return mapOf(
        "avatrurl" to (user?.get("avatarUrl") ?: ""), "inputcount" to input.size.toString(), "isStoreOwner" to (role(member) == 1L),
        "isself" to (member["uid"] == self["uid"]), "lastlogintime" to member["lastlogintime"], "msgid" to member["msgid"],
        "nickname" to member["nickname"], "statuscode" to if (role(member) == 1L) "Owner" else "Join", "storeRoleCode" to code, "storeRoleId" to role(member).toString(),
        "storeRoleName" to name, "storename" to (row("stores", "storeid", member["storeid"])?.get("storename") ?: ""),
        "todayinputcount" to input.count { it["createdate"] == LocalDate.now().toString() }.toString(), "uid" to member["uid"]
    )
}

/** The goods as an Excel 2003 XML workbook, one row each. */
private fun excel(goods: List<Map<String, Any?>>): String {
    val columns = listOf(
        "goodsname" to "商品名称", "goodsbarcode" to "条码", "batchcode" to "批次", "productiondate" to "生产日期",
        "expiredate" to "过期日期", "lingqidate" to "临期日期", "xiajiadate" to "下架日期", "location" to "货架",
        "supplier" to "供应商", "remaincount" to "库存"
    )
    fun cells(values: List<Any?>) = values.joinToString("", "<Row>", "</Row>") {
        val text = it.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        "<Cell><Data ss:Type=\"String\">$text</Data></Cell>"
    }
    val rows = listOf(cells(columns.map { it.second })) + goods.map { g -> cells(columns.map { g[it.first] }) }
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
        "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">" +
        "<Worksheet ss:Name=\"商品列表\"><Table>${rows.joinToString("")}</Table></Worksheet></Workbook>\n"
}
