/*
 * Backend replacement (see Backend.kt): the store's expiry rules, table "periodconfigs" (see
 * Goods.kt for how they set the near-expiry and off-shelf dates). So far only the list.
 */
package stubs.backend

internal fun Backend.expiryRulesRoutes() {
    routes["/api/enterprise/getperiodconfiglist"] = { call ->
        val store = row("stores", "storeid", call["storeid"]) ?: throw Answer(fail("404", "店铺不存在"))
        val member = member(store["storeid"], call.user) ?: throw Answer(fail("403", "您不是该店铺的成员"))
        val rules = table("periodconfigs").filter { it["storeid"] == store["storeid"] }
            .map { it.filterKeys { key -> key != "storeid" } }
        ok("data" to rules, "haspermission" to userPermission(member)["hasPeriodConfig"])
    }
}
