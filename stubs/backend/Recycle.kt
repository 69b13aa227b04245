/*
 * Backend replacement (see Backend.kt): the recycle bin. Goods deleted through operateV2 or
 * operatebatch (Goods.kt) keep their row with status "delete", who deleted them ("dealby") and
 * when ("dealtime"); the bin lists them, filtered by keyword, by the employee who deleted them and
 * by a time range, and restoring puts them back on the shelf (status "Full").
 *
 * Seed rows may give "dealt" (days from today) and "dealhour" instead of a dealtime.
 */
package stubs.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
private val FULL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

internal fun Backend.recycleRoutes() {
    table("goods").filter { it.containsKey("dealt") }.forEach { g ->
        val day = LocalDate.now().plusDays((g.remove("dealt") as Number).toLong())
        g["dealtime"] = day.atTime((g.remove("dealhour") as Number? ?: 9).toInt(), 0).format(TIME)
    }

    routes["/api/enterprise/getrecycle"] = { call ->
        val (store, _) = storeOf(call)
        val size = call["pagesize"].toIntOrNull()?.takeIf { it > 0 } ?: 8
        val page = call["pageindex"].toIntOrNull()?.coerceAtLeast(1) ?: 1
        val found = bin(store, call)
        val list = found.drop((page - 1) * size).take(size).map { g ->
            // The bin names the deleter as the store knows them.
            val deleter = table("members").firstOrNull { it["storeid"] == store["storeid"] && it["uid"] == g["dealby"] }
            goodsView(g) + ("dealby" to (deleter?.get("nickname") ?: ""))
        }
        ok("data" to mapOf("curpage" to page.toString(), "total" to found.size.toString(), "list" to list))
    }
    routes["/api/enterprise/recyclegoods"] = { call ->
        val (store, _) = storeOf(call)
        val g = table("goods").firstOrNull {
            it["storeid"] == store["storeid"] && it["itemid"].toString() == call["goodsid"] && it["status"] == "delete"
        } ?: throw Answer(fail("404", "商品不在回收站中"))
        restore(g, call.user)
        ok()
    }
    routes["/api/enterprise/restoreRecycleBatch"] = { call ->
        val (store, _) = storeOf(call)
        val found = bin(store, call)
        if (found.isEmpty()) throw Answer(fail("404", "没有可恢复的商品"))
        found.forEach { restore(it, call.user) }
        mapOf("error_code" to "200", "msg" to "已恢复${found.size}件商品")
    }
}

/** A time as the app sends it (with seconds) or as the rows keep it (without); blank is no bound. */
private fun time(text: String): LocalDateTime? = text.trim().takeIf { it.isNotEmpty() }?.let {
    runCatching { LocalDateTime.parse(it, FULL_TIME) }.recoverCatching { _ -> LocalDateTime.parse(it, TIME) }.getOrNull()
        ?: throw Answer(fail("400", "时间格式不正确"))
}

/** The deleted goods of [store] matching the keyword (name or barcode), the deleter and the time range, newest first. */
private fun Backend.bin(store: Row, call: Call): List<Row> {
    val begin = time(call["begin"])
    val end = time(call["end"])
    if (begin != null && end != null && end < begin) throw Answer(fail("400", "结束时间不能早于开始时间"))
    val key = call["querykey"].trim()
    val uid = call["uid"].ifEmpty { call["userId"] }
    return table("goods").filter { g ->
        val dealt = time(g["dealtime"]?.toString() ?: "")
        g["storeid"] == store["storeid"] && g["status"] == "delete" &&
            (key.isEmpty() || g["goodsname"].toString().contains(key, true) || g["goodsbarcode"].toString().contains(key)) &&
            (uid.isEmpty() || g["dealby"] == uid) &&
            (begin == null || (dealt != null && dealt >= begin)) && (end == null || (dealt != null && dealt <= end))
    }.sortedByDescending { it["dealtime"].toString() }
}

/** Back on the shelf; who restored it and when become its last update. */
private fun restore(g: Row, user: Row) {
    g["status"] = "Full"
    g["updateby"] = user["uid"]
    g["updatetime"] = LocalDateTime.now().format(TIME)
}
