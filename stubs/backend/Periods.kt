/*
 * Backend replacement (see Backend.kt): the store's expiry rules (period configs), recalculating
 * the goods' near-expiry and off-shelf dates with them, and the rule templates.
 *
 * A rule (table "periodconfigs": id, storeid, title, begin, end, lingqi, xiajia) covers goods whose
 * shelf life in days lies in begin..end; lingqi and xiajia are how long before expiry the goods
 * turn near-expiry and come off the shelf: whole days when >= 1, else that share of the shelf
 * life. A store's rules may not overlap. Anyone in the store may read them; the owner or a manager
 * changes them, and recalculates the dates of the store's goods with them (nearAndOff, the rule
 * code that entry and the goods list use, so a product's own rule still comes first). A template (table "periodtemplates": id, code, name, rules)
 * is applied by replacing the store's rules with its own.
 */
package stubs.backend

import java.time.LocalDate

private fun number(value: Any?): Double = (value as? Number)?.toDouble() ?: value.toString().toDouble()

private fun ruleView(rule: Map<String, Any?>): Map<String, Any?> =
    listOf("id", "title", "begin", "end", "lingqi", "xiajia").associateWith { rule[it] }

private fun Backend.storeRules(store: Row): List<Row> =
    table("periodconfigs").filter { it["storeid"] == store["storeid"] }.sortedBy { number(it["begin"]) }

private fun Backend.ruleOf(call: Call, store: Row): Row =
    storeRules(store).firstOrNull { it["id"].toString() == call["id"].trim() } ?: throw Answer(fail("404", "该临期规则不存在或已删除"))

private fun Backend.newRuleId(): String =
    "P" + ((table("periodconfigs").mapNotNull { it["id"].toString().removePrefix("P").toLongOrNull() }.maxOrNull() ?: 0) + 1)

/** The rule's fields from the call, checked against the store's other rules (all but [except]). */
private fun Backend.ruleFields(call: Call, store: Row, except: Row?): Map<String, Any?> {
    val begin = call["begin"].toLongOrNull()
    val end = call["end"].toLongOrNull()
    val lingqi = call["lingqi"].toDoubleOrNull()
    val xiajia = call["xiajia"].toDoubleOrNull()
    val refusal = when {
        begin == null || end == null || lingqi == null || xiajia == null -> "参数错误"
        begin < 1 -> "保质期天数须大于0"
        begin > end -> "保质期起始天数不能大于结束天数"
        lingqi <= 0 || xiajia <= 0 -> "提前天数须大于0"
        storeRules(store).any { it !== except && begin <= number(it["end"]) && number(it["begin"]) <= end } ->
            "与已有规则的保质期范围重叠"
        else -> null
    }
    refusal?.let { throw Answer(fail("400", it)) }
    return mapOf("begin" to begin, "end" to end, "lingqi" to lingqi, "xiajia" to xiajia)
}

private fun Backend.template(code: String): Row? = row("periodtemplates", "code", code.trim())

@Suppress("UNCHECKED_CAST")
private fun templateRules(template: Row): List<Map<String, Any?>> = template["rules"] as List<Map<String, Any?>>

internal fun Backend.periodRoutes() {
    routes["/api/enterprise/getperiodconfiglist"] = { call ->
        val (store, member) = storeOf(call)
        ok("data" to storeRules(store).map(::ruleView), "haspermission" to if (member["role"] as Long <= 2) 1 else 0)
    }
    routes["/api/enterprise/getPeriodConfig"] = { call ->
        val (store, _) = storeOf(call)
        ok("data" to ruleView(ruleOf(call, store)))
    }
    routes["/api/enterprise/addperiodconfig"] = { call ->
        val store = managedStore(call)
        table("periodconfigs") += (mutableMapOf<String, Any?>("id" to newRuleId(), "storeid" to store["storeid"], "title" to "自定义") +
            ruleFields(call, store, null)).toMutableMap()
        ok()
    }
    routes["/api/enterprise/editperiodconfig"] = { call ->
        val store = managedStore(call)
        val rule = ruleOf(call, store)
        rule += ruleFields(call, store, rule)
        ok()
    }
    routes["/api/enterprise/deleteperiodconfig"] = { call ->
        table("periodconfigs").remove(ruleOf(call, managedStore(call)))
        ok()
    }
    routes["/api/enterprise/recalcnearandoffday"] = { call ->
        val store = managedStore(call)
        table("goods").filter { it["storeid"] == store["storeid"] }.forEach { goods ->
            val expire = LocalDate.parse(goods["expiredate"].toString())
            val dates = nearAndOff(store["storeid"], goods["goodsbarcode"].toString(), expire, (goods["period"] as Number).toInt())
            goods["lingqidate"] = dates["lingqi"]
            goods["xiajiadate"] = dates["xiajia"]
        }
        ok()
    }
    routes["/api/enterprise/getPeriodTemplateList"] = { call ->
        val templates = table("periodtemplates").filter { it["name"].toString().contains(call["keyword"].trim()) }
        ok("data" to templates.map {
            mapOf("id" to it["id"], "code" to it["code"], "name" to it["name"], "hasPeriodRule" to templateRules(it).isNotEmpty())
        })
    }
    routes["/api/enterprise/getPeriodTemplateDetails"] = { call ->
        // Only the eicode is sent: the permission is the caller's role in the current store.
        val member = member(call.user["storeid"], call.user)
        val template = template(call["eicode"])
            ?: throw Answer(fail("404", "模板不存在") + mapOf("data" to emptyList<Any>(), "haspermission" to 0))
        ok(
            "data" to templateRules(template).mapIndexed { i, rule -> ruleView(rule + mapOf("id" to "${template["code"]}-${i + 1}", "title" to template["name"])) },
            "haspermission" to if ((member?.get("role") as Long? ?: 3) <= 2) 1 else 0
        )
    }
    routes["/api/enterprise/usePeriodTemplate"] = { call ->
        val store = managedStore(call)
        val template = template(call["eicode"]) ?: throw Answer(fail("404", "模板不存在"))
        if (templateRules(template).isEmpty()) throw Answer(fail("400", "该模板暂无规则"))
        table("periodconfigs").removeAll { it["storeid"] == store["storeid"] }
        templateRules(template).forEach { rule ->
            table("periodconfigs") += (rule + mapOf("id" to newRuleId(), "storeid" to store["storeid"], "title" to template["name"])).toMutableMap()
        }
        ok()
    }
}
