/*
 * Backend replacement (see Backend.kt): product images. An upload code, then the JPEG itself
 * (multipart: code and file), which it keeps and serves under /upload/thumbnail/; a product's images
 * (by barcode, or by name for goods without one) and its cover; a batch's own image.
 */
package stubs.backend

/** The parts of a multipart/form-data body: name to (file name or null, bytes). */
private fun multipart(call: Call): Map<String, Pair<String?, ByteArray>> {
    val boundary = call.contentType.substringAfter("boundary=", "").trim('"')
    if (boundary.isEmpty()) return emptyMap()
    // ISO-8859-1 maps every byte to one char, so the file's bytes come back unchanged.
    val text = String(call.body, Charsets.ISO_8859_1)
    return text.split("--$boundary").mapNotNull { part ->
        val head = part.substringBefore("\r\n\r\n", "").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
        name to (file to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }.toMap()
}

private fun image(row: Row): Map<String, Any?> = mapOf(
    "ID" to row["ID"], "IsCover" to row["IsCover"], "Path" to row["Path"],
    "ProductCode" to row["ProductCode"], "StatusText" to row["StatusText"]
)

private fun Backend.images(code: String): List<Row> = table("images").filter { it["ProductCode"] == code }

/** A product's images, or "暂无图片" as the real server answers when there are none. */
private fun Backend.imageList(code: String): Map<String, Any?> =
    images(code).takeIf { it.isNotEmpty() }?.let { list -> ok("data" to list.map { image(it) }) } ?: fail("500", "暂无图片")

internal fun Backend.imageRoutes() {
    routes["/api/image/getcode"] = { call ->
        call.user
        if (call["code"].isEmpty()) throw Answer(fail("400", "商品编码不能为空"))
        val code = "UP" + (table("uploadCodes").size + 1)
        table("uploadCodes") += mutableMapOf("code" to code, "product" to call["code"])
        ok("code" to code)
    }
    routes["/api/image/upload"] = { call ->
        call.user
        val parts = multipart(call)
        val code = parts["code"]?.second?.toString(Charsets.UTF_8) ?: ""
        val product = row("uploadCodes", "code", code)?.get("product")?.toString()
            ?: throw Answer(fail("400", "上传码无效") + mapOf("id" to 0, "url" to ""))
        val file = parts.values.firstOrNull { it.first != null }?.second?.takeIf { it.isNotEmpty() }
            ?: throw Answer(fail("400", "没有收到图片") + mapOf("id" to 0, "url" to ""))
        val id = (table("images").maxOfOrNull { (it["ID"] as Number).toLong() } ?: 300000) + 1
        val path = "/upload/thumbnail/${product.filter { it.isLetterOrDigit() }}_$id.jpg"
        files[path] = file
        table("images") += mutableMapOf("ID" to id, "IsCover" to 0L, "Path" to origin + path, "ProductCode" to product, "StatusText" to "已上传")
        ok("filename" to path.substringAfterLast('/'), "id" to id, "url" to origin + path)
    }
    routes["/api/enterprise/getproductallimages"] = { call ->
        call.user
        imageList(call["productcode"])
    }
    routes["/api/enterprise/resetimage"] = { call ->
        val (store, _) = storeOf(call)
        val image = images(call["code"]).firstOrNull { it["ID"].toString() == call["resourceid"] }
            ?: throw Answer(fail("404", "图片不存在"))
        images(call["code"]).forEach { it["IsCover"] = if (it === image) 1L else 0L }
        val owner = product(call["code"])
            ?: table("nocode").firstOrNull { it["storeid"] == store["storeid"] && it["name"] == call["code"] }
        owner?.set("icon", image["Path"])
        owner?.set("resourceid", image["ID"])
        ok()
    }
    routes["/api/enterprise/getgoodsallimages"] = { call ->
        val (store, _) = storeOf(call)
        val goods = table("goods").firstOrNull { it["storeid"] == store["storeid"] && it["itemid"].toString() == call["id"] }
            ?: throw Answer(fail("404", "商品不存在"))
        imageList(goods["goodsbarcode"].toString().ifEmpty { goods["goodsname"].toString() })
    }
    routes["/api/enterprise/resetgoodsimage"] = { call ->
        val (store, _) = storeOf(call)
        val goods = table("goods").firstOrNull { it["storeid"] == store["storeid"] && it["itemid"].toString() == call["goodsid"] }
            ?: throw Answer(fail("404", "商品不存在"))
        val image = table("images").firstOrNull { it["ID"].toString() == call["resourceid"] } ?: throw Answer(fail("404", "图片不存在"))
        goods["goodsicon"] = image["Path"]
        goods["resourceid"] = image["ID"].toString()
        ok()
    }
}
