/*
 * Backend replacement (see Backend.kt): one goods item's details and the changes made there
 * (prices, note, shelf location, supplier), the records of one barcode in the store
 * (samebatchlist) and its archive (getHistoryStoreGoodsList).
 *
 * It works on the goods rows of Goods.kt. Every change keeps who made it and when ("updateby",
 * "updatetime"); the details and the archive show them. The archive holds the records taken off
 * the shelf (discarded, used up) and those deleted before today, as the app's notes on it say.
 */
package stubs.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/** The archive's and the history's status texts. */
private val STATUS_TEXT = mapOf("Full" to "在售中", "discard" to "已丢弃", "useout" to "已售完", "delete" to "已删除")

internal fun Backend.detailsRoutes() {
    routes["/api/enterprise/goodsdetail"] = { call ->
        val (store, member) = storeOf(call)
        val g = goods(store, call["id"])
        ok("data" to detailView(g, hideCost(store, member)))
    }
    routes["/api/enterprise/resetprice"] = { call ->
        val (store, member) = storeOf(call)
        val key = when (call["type"]) { "in" -> "price_in"; "out" -> "price_out"; else -> throw Answer(fail("400", "价格类型错误")) }
        if (key == "price_in" && hideCost(store, member)) throw Answer(fail("403", "店铺已隐藏进价"))
        val value = call["value"].trim()
        if (value.isEmpty()) throw Answer(fail("400", "价格不能为空"))
        if ((value.toBigDecimalOrNull()?.signum() ?: -1) < 0) throw Answer(fail("400", "价格格式不正确"))
        change(store, member, call["itemid"], key, value)
    }
    routes["/api/enterprise/resetnote"] = { call ->
        val (store, member) = storeOf(call)
        change(store, member, call["itemid"], "note", call["note"])
    }
    routes["/api/enterprise/reposition"] = { call ->
        val (store, member) = storeOf(call)
        change(store, member, call["itemid"], "location", call["location"].trim())
    }
    routes["/api/enterprise/resetsupplier"] = { call ->
        val (store, member) = storeOf(call)
        change(store, member, call["itemid"], "supplier", call["supplier"].trim())
    }
    routes["/api/enterprise/samebatchlist"] = { call ->
        val (store, _) = storeOf(call)
        val today = LocalDate.now()
        fun days(g: Row, key: String) = ChronoUnit.DAYS.between(today, LocalDate.parse(g[key].toString())).toString()
        val records = ofBarcode(store, call["goodsbarcode"]).filter { it["status"] != "delete" }.map { g ->
            mapOf(
                "batchno" to text(g["batchcode"]), "createtime" to text(g["createdate"]), "days" to text(g["period"]),
                "expiredate" to text(g["expiredate"]), "inventory_count" to count(g["remaincount"]),
                "iorate" to "${text(g["remaincount"])}/${text(g["totalcount"])}", "itemid" to text(g["itemid"]),
                "location" to text(g["location"]), "manudate" to text(g["productiondate"]), "neardays" to days(g, "lingqidate"),
                "note" to text(g["note"]), "offdays" to days(g, "xiajiadate"), "price_in" to text(g["price_in"]),
                "status" to STATUS_TEXT[g["status"]], "supplier" to text(g["supplier"])
            )
        }
        ok("data" to records)
    }
    routes["/api/history/getHistoryStoreGoodsList"] = { call ->
        val (store, member) = storeOf(call)
        val today = LocalDate.now().toString()
        val archived = ofBarcode(store, call["goodsbarcode"]).filter {
            it["status"] == "discard" || it["status"] == "useout" || (it["status"] == "delete" && text(it["dealtime"]).take(10) < today)
        }
        val records = archived.map { g ->
            mapOf(
                "batchno" to text(g["batchcode"]), "createby" to nameOf(store, g["createby"]), "createtime" to text(g["createdate"]),
                "expiredate" to text(g["expiredate"]), "inventory_count" to count(g["remaincount"]),
                "iorate" to "${text(g["remaincount"])}/${text(g["totalcount"])}", "itemid" to text(g["itemid"]),
                "manudate" to text(g["productiondate"]), "note" to text(g["note"]),
                "price_in" to if (hideCost(store, member)) "" else text(g["price_in"]), "price_out" to text(g["price_out"]),
                "purchase_count" to count(g["totalcount"]), "status" to STATUS_TEXT[g["status"]],
                "updateby" to nameOf(store, g["updateby"] ?: g["dealby"]), "updatetime" to text(g["updatetime"]),
                "supplier" to text(g["supplier"]), "location" to text(g["location"])
            )
        }
        ok("data" to records)
    }
}

private fun elevated(member: Row) = (member["role"] as? Long ?: 3) <= 2

@Suppress("UNCHECKED_CAST")
private fun flag(store: Row, name: String) = (store["permission"] as Map<String, Any?>)[name] == 1L

/** A clerk doesn't see the cost price when the store hides it. */
private fun hideCost(store: Row, member: Row) = flag(store, "hideCost") && !elevated(member)

private fun Backend.goods(store: Row, itemid: String): Row =
    table("goods").firstOrNull { it["storeid"] == store["storeid"] && it["itemid"].toString() == itemid && it["status"] != "delete" }
        ?: throw Answer(fail("404", "商品不存在"))

private fun Backend.ofBarcode(store: Row, barcode: String): List<Row> =
    table("goods").filter { it["storeid"] == store["storeid"] && it["goodsbarcode"] == barcode && barcode.isNotEmpty() }
        .sortedByDescending { text(it["createdate"]) + "|" + text(it["itemid"]).padStart(12, '0') }

/** Sets [key] of an item still on the shelf; a clerk needs the store's leave to change goods. */
private fun Backend.change(store: Row, member: Row, itemid: String, key: String, value: String): Map<String, Any?> {
    if (!elevated(member) && !flag(store, "allowUpdateGoods")) throw Answer(fail("403", "店铺未允许店员修改商品"))
    val g = goods(store, itemid)
    if (g["status"] != "Full") throw Answer(fail("400", "商品已下架或售完，不能修改"))
    g[key] = value
    g["updateby"] = member["uid"]
    g["updatetime"] = LocalDateTime.now().format(TIME)
    return ok()
}

/** The name a store knows a user by. */
private fun Backend.nameOf(store: Row, uid: Any?): String =
    table("members").firstOrNull { it["storeid"] == store["storeid"] && it["uid"] == uid }?.get("nickname")?.toString()
        ?: row("users", "uid", uid)?.get("username")?.toString() ?: ""

private fun text(v: Any?): String = v?.toString() ?: ""

private fun count(v: Any?): Long = text(v).toDoubleOrNull()?.toLong() ?: 0

/** A goods row as the app's GoodsDetail reads it: strings, "Full" while on the shelf. */
private fun Backend.detailView(g: Row, hideCost: Boolean): Map<String, Any?> {
    val store = row("stores", "storeid", g["storeid"])!!
    val today = LocalDate.now()
    return mapOf(
        "brand" to text(g["brand"]), "createdate" to text(g["createdate"]), "creatername" to nameOf(store, g["createby"]),
        "createurl" to "", "dealername" to nameOf(store, g["dealby"]), "dealerurl" to "", "dealtime" to text(g["dealtime"]),
        "expiredate" to text(g["expiredate"]),
        "features" to listOf(g["brand"], g["goodssize"]).filter { it != null && it != "" }.joinToString(" | "),
        "goodsbarcode" to text(g["goodsbarcode"]), "goodsicon" to text(g["goodsicon"]), "goodsname" to text(g["goodsname"]),
        "goodssize" to text(g["goodssize"]), "goodstype" to text(g["goodstype"]), "hasdealtonaer" to (g["isdealtonear"] ?: 0L),
        "location" to text(g["location"]), "manudate" to text(g["productiondate"]), "manufacturename" to text(g["manufacturename"]),
        "neardate" to text(g["lingqidate"]), "note" to text(g["note"]), "offdate" to text(g["xiajiadate"]),
        "outdays" to ChronoUnit.DAYS.between(today, LocalDate.parse(g["xiajiadate"].toString())).toString(),
        "period" to "${text(g["period"])}天", "period_unit" to text(g["period_unit"]), "period_value" to text(g["period_value"]),
        "price_in" to if (hideCost) "" else text(g["price_in"]), "price_out" to text(g["price_out"]),
        "purchasecount" to text(g["totalcount"]), "resourceid" to text(g["resourceid"]), "status" to text(g["status"]),
        "stocknum" to text(g["remaincount"]), "supplier" to text(g["supplier"]), "unit" to text(g["unitinfo"]),
        "updatername" to nameOf(store, g["updateby"] ?: g["dealby"] ?: g["createby"]), "updaterurl" to "",
        "updatetime" to text(g["updatetime"])
    )
}
