/*
 * Backend replacement (see Backend.kt): goods entry. The product library (table "products", per
 * barcode; a barcode only seen on goods is known by its last batch), a barcode's last batches, the
 * expiry rule's near and off-shelf dates (with a product's own rule in a store, table
 * "productRules"), a product's shelf life, filling in an unknown product, entering goods with and
 * without a barcode (rows of table "goods", as Goods.kt describes them), and the names and last
 * settings of goods without a barcode (table "nocode", per store and name).
 */
package stubs.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.roundToLong

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
private val batchDay = DateTimeFormatter.ofPattern("yyyyMMdd")

/** The product of [code]: the library's row, if there is one. */
internal fun Backend.product(code: String): Row? = if (code.isEmpty()) null else row("products", "goodsbarcode", code)

private fun ruleText(rule: Any?): String = (rule as? Number)?.toDouble()?.let {
    if (it >= 1) "提前${it.toLong()}天" else "提前${(it * 100).roundToLong()}%"
} ?: "未设置"

/**
 * The near and off-shelf dates of goods of [code] expiring on [expire] with a shelf life of
 * [shelfLife] days, with the rules' texts: the product's own rule in this store where it has one,
 * else the store's expiry rule whose range holds the shelf life.
 */
internal fun Backend.nearAndOff(storeid: Any?, code: String, expire: LocalDate, shelfLife: Int): Map<String, String> {
    val own = table("productRules").firstOrNull { it["storeid"] == storeid && it["code"] == code }
    val (near, off) = nearAndOffDates(storeid, expire, shelfLife, own?.get("near"), own?.get("off"))
    val rule = expiryRule(storeid, shelfLife)
    return mapOf(
        "lingqi" to near.toString(), "xiajia" to off.toString(),
        "rule_linqi" to ruleText(own?.get("near") ?: rule?.get("lingqi")),
        "rule_xiajia" to ruleText(own?.get("off") ?: rule?.get("xiajia"))
    )
}

private fun date(text: String, what: String): LocalDate =
    runCatching { LocalDate.parse(text) }.getOrElse { throw Answer(fail("400", "${what}格式不正确")) }

internal fun Backend.entryRoutes() {
    routes["/api/enterprise/detail"] = { call ->
        val (store, _) = storeOf(call)
        val code = call["goodsbarcode"]
        val last = table("goods").lastOrNull { it["storeid"] == store["storeid"] && it["goodsbarcode"] == code }
        val product = product(code) ?: table("goods").lastOrNull { code.isNotEmpty() && it["goodsbarcode"] == code }
            ?.let { it + mapOf("expireday" to it["period"], "icon" to it["goodsicon"]) }
        // An unknown barcode answers an empty name: the app then offers to fill the product in.
        ok("data" to mapOf(
            "goodsbarcode" to code, "goodsname" to (product?.get("goodsname") ?: ""),
            "brand" to (product?.get("brand") ?: ""), "goodssize" to (product?.get("goodssize") ?: ""),
            "goodstype" to (product?.get("goodstype") ?: ""), "manufacturename" to (product?.get("manufacturename") ?: ""),
            "expireday" to (product?.get("expireday") ?: "").toString(), "period_value" to (product?.get("period_value") ?: ""),
            "period_unit" to (product?.get("period_unit") ?: ""), "icon" to (product?.get("icon") ?: ""),
            "resourceid" to (product?.get("resourceid") ?: 0), "unitinfo" to (product?.get("unitinfo") ?: ""),
            "goodshop" to (product?.get("goodshop") ?: ""), "firstSort" to (product?.get("firstSort") ?: ""),
            "secondSort" to (product?.get("secondSort") ?: ""), "status" to if (product == null) "未收录" else "已收录",
            "price_in" to (last?.get("price_in") ?: ""), "price_out" to (last?.get("price_out") ?: ""),
            "location" to (last?.get("location") ?: ""), "supplier" to (last?.get("supplier") ?: "")
        ))
    }
    routes["/api/enterprise/lastbatchinfo"] = { call ->
        val (store, _) = storeOf(call)
        // The latest batch first: by entry date, then by the order of entry.
        ok("data" to table("goods").filter { it["storeid"] == store["storeid"] && it["goodsbarcode"] == call["goodsbarcode"] }
            .sortedWith(compareBy<Row> { it["createdate"].toString() }.thenBy { it["itemid"].toString().toLong() }).reversed()
            .map { batchInfo(it) })
    }
    routes["/api/enterprise/caclnearandoffdayV2"] = { call ->
        val (store, _) = storeOf(call)
        val shelfLife = call["period"].toIntOrNull() ?: throw Answer(fail("400", "保质期不正确"))
        ok(*nearAndOff(store["storeid"], call["code"], date(call["expiredate"], "到期日期"), shelfLife).toList().toTypedArray())
    }
    routes["/api/enterprise/updateProductPeriodV2"] = { call ->
        storeOf(call)
        val days = call["period"].toIntOrNull()?.takeIf { it > 0 } ?: throw Answer(fail("400", "保质期不正确"))
        val product = productFor(call["code"])
        product["expireday"] = days.toString()
        product["period_value"] = call["p_v"]
        product["period_unit"] = call["p_u"]
        ok()
    }
    for ((path, field) in listOf("/api/enterprise/reTurnToNearDay" to "near", "/api/enterprise/reOffShelfDay" to "off")) {
        routes[path] = { call ->
            val (store, _) = storeOf(call)
            val value = call["value"].toDoubleOrNull()?.takeIf { it > 0 } ?: throw Answer(fail("400", "规则不正确"))
            val rule = table("productRules").firstOrNull { it["storeid"] == store["storeid"] && it["code"] == call["productcode"] }
                ?: mutableMapOf<String, Any?>("storeid" to store["storeid"], "code" to call["productcode"]).also { table("productRules") += it }
            rule[field] = value
            ok()
        }
    }
    routes["/api/enterprise/fillinfo"] = { call ->
        storeOf(call)
        if (call["goodsname"].isBlank()) throw Answer(fail("400", "商品名称不能为空"))
        val product = productFor(call["goodsbarcode"])
        product["goodsname"] = call["goodsname"]
        product["goodssize"] = call["goodssize"]
        product["brand"] = call["brand"]
        product["manufacturename"] = call["manufactoryname"]
        product["goodstype"] = call["goodstype"]
        ok()
    }
    routes["/api/enterprise/entry"] = { call ->
        val (store, _) = storeOf(call)
        if (call["goodsname"].isBlank()) throw Answer(fail("400", "商品名称不能为空，请先补全商品信息"))
        val goods = newGoods(call, store)
        goods["goodsbarcode"] = call["goodsbarcode"]
        goods["goodssize"] = call["goodssize"]
        goods["brand"] = call["brand"]
        goods["goodstype"] = call["goodstype"]
        goods["manufacturename"] = call["manufacturename"]
        goods["goodsicon"] = product(call["goodsbarcode"])?.get("icon") ?: ""
        goods["unitinfo"] = product(call["goodsbarcode"])?.get("unitinfo") ?: ""
        table("goods") += goods
        ok()
    }
    routes["/api/enterprise/entrynocode"] = { call ->
        val (store, _) = storeOf(call)
        if (call["goodsname"].isBlank()) throw Answer(fail("400", "商品名称不能为空"))
        val goods = newGoods(call, store)
        val config = noCode(store["storeid"], call["goodsname"])
            ?: mutableMapOf<String, Any?>("storeid" to store["storeid"], "name" to call["goodsname"], "cnt" to 0L, "icon" to "")
                .also { table("nocode") += it }
        config["cnt"] = (config["cnt"] as Long) + 1
        for (key in listOf("price_in", "price_out", "location", "supplier", "resourceid")) config[key] = call[key]
        config["period"] = call["expireday"]
        // The picture the app sends as the goods' cover.
        config["icon"] = table("images").firstOrNull { it["ID"].toString() == call["resourceid"] }?.get("Path") ?: ""
        goods["goodsbarcode"] = ""
        goods["goodsicon"] = config["icon"]
        table("goods") += goods
        ok("prompt" to "")
    }
    routes["/api/enterprise/nc_querynames"] = { call ->
        val (store, _) = storeOf(call)
        ok("data" to table("nocode").filter { it["storeid"] == store["storeid"] && (it["name"] as String).contains(call["keyword"]) }
            .sortedByDescending { it["cnt"] as Long }.map { mapOf("name" to it["name"], "cnt" to it["cnt"].toString()) })
    }
    routes["/api/enterprise/nc_getgoodsconfig"] = { call ->
        val (store, _) = storeOf(call)
        val config = noCode(store["storeid"], call["keyword"]) ?: throw Answer(fail("404", "没有该商品的录入记录"))
        ok("data" to mapOf(
            "goodsname" to config["name"], "goodsbarcode" to config["name"], "icon" to config["icon"],
            "period" to (config["period"] ?: "30").toString(), "price_in" to (config["price_in"] ?: ""),
            "price_out" to (config["price_out"] ?: ""), "location" to (config["location"] ?: ""),
            "supplier" to (config["supplier"] ?: ""), "resourceid" to ((config["resourceid"] as? String)?.toIntOrNull() ?: 0)
        ))
    }
}

private fun Backend.noCode(storeid: Any?, name: String): Row? =
    table("nocode").firstOrNull { it["storeid"] == storeid && it["name"] == name }

/** The library's row of [code], added empty when the barcode is new. */
private fun Backend.productFor(code: String): Row {
    if (code.isEmpty()) throw Answer(fail("400", "条码不能为空"))
    return product(code) ?: mutableMapOf<String, Any?>("goodsbarcode" to code, "goodsname" to "", "icon" to "", "resourceid" to 0L)
        .also { table("products") += it }
}

/**
 * A new batch of goods from an entry form: dates checked, near and off-shelf dates computed by the
 * store's rule where the form leaves them empty.
 */
private fun Backend.newGoods(call: Call, store: Row): Row {
    if (call["expiredate"].isEmpty()) throw Answer(fail("400", "请选择到期日期"))
    val expire = date(call["expiredate"], "到期日期")
    val manudate = call["manudate"].takeIf { it.isNotEmpty() }?.let { date(it, "生产日期") }
    if (manudate != null && manudate.isAfter(expire)) throw Answer(fail("400", "生产日期不能晚于到期日期"))
    val count = call["stocknum"].toIntOrNull()?.takeIf { it > 0 } ?: throw Answer(fail("400", "数量不正确"))
    val shelfLife = call["expireday"].toIntOrNull()?.takeIf { it > 0 }
        ?: manudate?.let { ChronoUnit.DAYS.between(it, expire).toInt() } ?: 0
    val dates = nearAndOff(store["storeid"], call["goodsbarcode"], expire, shelfLife)
    val now = LocalDateTime.now()
    val itemid = (table("goods").maxOfOrNull { it["itemid"].toString().toLong() } ?: 1000) + 1
    return mutableMapOf(
        "itemid" to itemid, "storeid" to store["storeid"], "createby" to call.user["uid"], "goodsname" to call["goodsname"],
        "batchcode" to call["batchcode"].ifEmpty { (manudate ?: now.toLocalDate()).format(batchDay) },
        "period" to shelfLife, "period_value" to shelfLife.toString(), "period_unit" to "天",
        "productiondate" to (manudate?.toString() ?: ""), "expiredate" to expire.toString(),
        "lingqidate" to call["lingqidate"].ifEmpty { dates["lingqi"] }, "xiajiadate" to call["xiajiadate"].ifEmpty { dates["xiajia"] },
        "price_in" to call["price_in"], "price_out" to call["price_out"], "location" to call["location"],
        "supplier" to call["supplier"], "totalcount" to count.toString(), "remaincount" to count.toString(),
        "resourceid" to call["resourceid"], "status" to "Full", "isdealtonear" to 0L, "note" to call["note"],
        "createdate" to now.toLocalDate().toString(), "updatetime" to now.format(stamp)
    )
}

/** A batch as the app's BatchInfo reads it. */
private fun batchInfo(goods: Row): Map<String, Any?> = mapOf(
    "batchno" to goods["batchcode"], "createtime" to goods["createdate"], "days" to goods["period"].toString(),
    "expiredate" to goods["expiredate"], "inventory_count" to goods["remaincount"].toString().toInt(), "iorate" to "",
    "itemid" to goods["itemid"], "manudate" to goods["productiondate"], "neardays" to goods["lingqidate"],
    "note" to goods["note"], "offdays" to goods["xiajiadate"], "price_in" to goods["price_in"],
    "status" to if (goods["status"] == "Full") "在售中" else goods["status"]
)
