/*
 * Backend replacement (see Backend.kt): the user's stores and switching between them, the store's
 * staff, its shelf locations and suppliers, and its switches (/api/storeConfig/set*).
 *
 * Rules: every call names a store the user belongs to; only the owner (role 1) or a manager
 * (role 2) may change the staff, the locations, the suppliers or the switches; only the owner may
 * set or cancel a manager or hand the store over. Locations (table "locations", typeid 1) and
 * suppliers ("suppliers", typeid 2) share one run of ids, as update and delete take either. Goods
 * keep their location and supplier as names, so deleting one leaves the goods' records as they were.
 */
package stubs.backend

private const val LOCATION = 1L
private const val SUPPLIER = 2L
private val configTables = mapOf(LOCATION to "locations", SUPPLIER to "suppliers")

/** As storeOf (Goods.kt), for the owner or a manager only. */
fun Backend.managedStore(call: Call): Row {
    val (store, member) = storeOf(call)
    if (member["role"] as Long > 2) throw Answer(fail("403", "无权限操作，请联系店主或店长"))
    return store
}

private fun Backend.ownedStore(call: Call): Row {
    val (store, member) = storeOf(call)
    if (member["role"] != 1L) throw Answer(fail("403", "仅店主可以操作"))
    return store
}

private fun Backend.storeInfo(store: Row, user: Row): Map<String, Any?> {
    val remain = daysTo(expiry(store))
    val keys = listOf("contractPrice", "createtime", "expiredate", "hasSignContract", "isActiveAdjust", "isActiveCheck",
        "isActiveExport", "isActiveImport", "isActiveProdLib", "isVip", "maxEmployeeCount", "status", "storeid", "storename", "typecode")
    return keys.associateWith { store[it] } + mapOf(
        "fromcode" to if (store["owner"] == user["uid"]) "owner" else "join",
        "isExpired" to expired(store), "remaindays" to maxOf(remain, 0)
    )
}

/** The store's member whose [column] holds [value]. */
private fun Backend.staffRow(store: Row, column: String, value: String): Row =
    table("members").firstOrNull { it["storeid"] == store["storeid"] && it[column]?.toString() == value }
        ?: throw Answer(fail("404", "员工不存在"))

private fun Backend.configList(call: Call, type: Long): Map<String, Any?> {
    val (store, member) = storeOf(call)
    val rows = table(configTables.getValue(type)).filter { it["storeid"] == store["storeid"] }
    return ok("data" to rows, "haspermission" to if (member["role"] as Long <= 2) 1 else 0)
}

/** Adds the names (one, or several split at commas and line breaks) as locations or suppliers. */
private fun Backend.addConfig(call: Call, type: Long, batch: Boolean): Map<String, Any?> {
    val store = managedStore(call)
    val what = if (type == LOCATION) "库位" else "供应商"
    val names = (if (batch) call["name"].split(Regex("[,，\\n]")) else listOf(call["name"])).map { it.trim() }.filter { it.isNotEmpty() }
    if (names.isEmpty()) throw Answer(fail("400", "${what}名称不能为空"))
    val rows = table(configTables.getValue(type))
    val existing = rows.filter { it["storeid"] == store["storeid"] }.map { it["name"] }
    val fresh = names.distinct().filter { it !in existing }
    if (fresh.isEmpty()) throw Answer(fail("400", "${what}已存在"))
    fresh.forEach { name ->
        val id = (configTables.values.flatMap { table(it) }.maxOfOrNull { it["id"] as Long } ?: 0L) + 1
        rows += mutableMapOf("id" to id, "key" to "$id", "name" to name, "storeid" to store["storeid"], "typeid" to type)
    }
    return ok()
}

/** The store's location or supplier [Call]'s id names, with its table. */
private fun Backend.configRow(call: Call): Pair<MutableList<Row>, Row> {
    val store = managedStore(call)
    return configTables.values.map { table(it) }.firstNotNullOfOrNull { rows ->
        rows.firstOrNull { it["storeid"] == store["storeid"] && it["id"].toString() == call["id"] }?.let { rows to it }
    } ?: throw Answer(fail("404", "该项不存在或已删除"))
}

internal fun Backend.storeRoutes() {
    routes["/api/enterprise/storelist"] = { call ->
        val user = call.user
        val stores = table("members").filter { it["uid"] == user["uid"] }.mapNotNull { row("stores", "storeid", it["storeid"]) }
        ok("data" to stores.map { storeInfo(it, user) }, "maxstore" to maxStore(user), "storecount" to stores.count { it["owner"] == user["uid"] })
    }
    routes["/api/enterprise/switchstore"] = { call ->
        val (store, member) = storeOf(call)
        call.user["storeid"] = store["storeid"]
        ok(
            "isStoreOwner" to if (member["role"] == 1L) 1 else 0, "prompt" to "已切换到${store["storename"]}",
            "storePermission" to storePermission(store, member, call.user), "userPermission" to userPermission(member)
        )
    }

    // ---- staff ----
    routes["/api/enterprise/clerk"] = { call ->
        val (store, _) = storeOf(call)
        ok("data" to table("members").filter { it["storeid"] == store["storeid"] }.map { employeeView(it, call.user) })
    }
    routes["/api/employee/search"] = { call ->
        // Its reply always carries data, a refusal too.
        try {
            managedStore(call)
            val found = table("users").filter { call["query"].isNotBlank() && (it["phone"] == call["query"] || it["usercode"] == call["query"]) }
            if (found.isEmpty()) throw Answer(fail("404", "未找到该用户，请核对手机号或用户编码"))
            ok("data" to found.map { mapOf("avatrurl" to it["avatarUrl"], "nickname" to it["username"], "phone" to it["phone"], "usercode" to it["usercode"]) })
        } catch (refusal: Answer) {
            refusal.reply + ("data" to emptyList<Any>())
        }
    }
    routes["/api/employee/addEmployee"] = { call ->
        val store = managedStore(call)
        val user = row("users", "usercode", call["usercode"]) ?: throw Answer(fail("404", "用户不存在"))
        val staff = table("members").filter { it["storeid"] == store["storeid"] }
        if (staff.any { it["uid"] == user["uid"] }) throw Answer(fail("400", "该用户已是本店员工"))
        if (staff.size >= store["maxEmployeeCount"] as Long) throw Answer(fail("400", "员工数量已达上限"))
        val msgid = (table("members").maxOf { it["msgid"].toString().toLong() } + 1).toString()
        table("members") += mutableMapOf("msgid" to msgid, "storeid" to store["storeid"], "uid" to user["uid"], "role" to 3L,
            "nickname" to user["username"], "lastlogintime" to "")
        if (user["storeid"].toString().isEmpty()) user["storeid"] = store["storeid"]
        ok()
    }
    routes["/api/enterprise/editemployeename"] = { call ->
        val staff = staffRow(managedStore(call), "msgid", call["msgid"])
        if (call["nickname"].isBlank()) throw Answer(fail("400", "昵称不能为空"))
        staff["nickname"] = call["nickname"].trim()
        ok("prompt" to "修改成功")
    }
    routes["/api/enterprise/removeclerk"] = { call ->
        val staff = staffRow(managedStore(call), "msgid", call["msgid"])
        if (staff["role"] == 1L) throw Answer(fail("400", "不能移除店主"))
        if (staff["uid"] == call.user["uid"]) throw Answer(fail("400", "不能移除自己，请使用退出门店"))
        table("members").remove(staff)
        ok("prompt" to "已移除")
    }
    routes["/api/enterprise/setStoreManager"] = { call ->
        val staff = staffRow(ownedStore(call), "msgid", call["rowid"])
        if (staff["role"] != 3L) throw Answer(fail("400", "该员工已是店长或店主"))
        staff["role"] = 2L
        ok()
    }
    routes["/api/enterprise/cancelUserRole"] = { call ->
        val staff = staffRow(ownedStore(call), "msgid", call["rowid"])
        if (staff["role"].toString() != call["roleid"] || staff["role"] != 2L) throw Answer(fail("400", "该员工不是店长"))
        staff["role"] = 3L
        ok()
    }
    routes["/api/enterprise/quitstore"] = { call ->
        val (store, member) = storeOf(call)
        if (member["msgid"] != call["rowid"]) throw Answer(fail("403", "只能退出自己所在的门店"))
        if (member["role"] == 1L) throw Answer(fail("400", "店主不能退出门店，请先转让店铺"))
        table("members").remove(member)
        val user = call.user
        if (user["storeid"] == store["storeid"]) {
            user["storeid"] = table("members").firstOrNull { it["uid"] == user["uid"] }?.get("storeid") ?: ""
        }
        ok()
    }
    routes["/api/enterprise/transferOwnerToEmployee"] = { call ->
        val store = ownedStore(call)
        val target = staffRow(store, "uid", call["uid"])
        if (target["uid"] == call.user["uid"]) throw Answer(fail("400", "您已是店主"))
        member(store["storeid"], call.user)!!["role"] = 2L
        target["role"] = 1L
        store["owner"] = target["uid"]
        ok()
    }

    // ---- locations and suppliers ----
    routes["/api/storeconfig/locationlist"] = { call -> configList(call, LOCATION) }
    routes["/api/storeconfig/supplierlist"] = { call -> configList(call, SUPPLIER) }
    routes["/api/enterprise/shelvelist"] = { call ->
        val (store, _) = storeOf(call)
        ok("data" to table("locations").filter { it["storeid"] == store["storeid"] }.map { mapOf("location" to it["name"]) })
    }
    routes["/api/storeconfig/addLocation"] = { call -> addConfig(call, LOCATION, batch = false) }
    routes["/api/storeconfig/addBatchLocation"] = { call -> addConfig(call, LOCATION, batch = true) }
    routes["/api/storeconfig/addSupplier"] = { call -> addConfig(call, SUPPLIER, batch = false) }
    routes["/api/storeconfig/addBatchSupplier"] = { call -> addConfig(call, SUPPLIER, batch = true) }
    routes["/api/storeconfig/update"] = { call ->
        val (rows, item) = configRow(call)
        val name = call["name"].trim()
        if (name.isEmpty()) throw Answer(fail("400", "名称不能为空"))
        if (rows.any { it !== item && it["storeid"] == item["storeid"] && it["name"] == name }) {
            throw Answer(fail("400", "名称已存在"))
        }
        item["name"] = name
        ok()
    }
    routes["/api/storeconfig/delete"] = { call ->
        val (rows, item) = configRow(call)
        rows.remove(item)
        ok()
    }

    // ---- the store's switches ----
    mapOf(
        "setUpdateGoods" to "allowUpdateGoods", "setDeleteGoods" to "allowDeleteGoods", "setHideCost" to "hideCost",
        "setOnlyScanLib" to "allowProdLib", "setNoActionSoldOut" to "noSoldOut", "setNoActionOffShelf" to "noOffShelf",
        "setCode128" to "allowCode128"
    ).forEach { (path, flag) ->
        routes["/api/storeConfig/$path"] = { call ->
            val store = managedStore(call)
            val value = call["value"].toLongOrNull()?.takeIf { it == 0L || it == 1L } ?: throw Answer(fail("400", "参数错误"))
            @Suppress("UNCHECKED_CAST")
            (store["permission"] as Row)[flag] = value
            ok()
        }
    }
}
