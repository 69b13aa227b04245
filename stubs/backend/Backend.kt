/*
 * Stand-in for the app's backend (the servers behind ApiConfig.BASE_URL and Image_URL), which
 * can't be had here. A small working replacement: an HTTP server on this machine that keeps its
 * data in memory, seeded from seed.json beside this file, and applies the rules the app relies on.
 * Each endpoint group lives in a file of its own here and registers its paths in [Backend.init].
 *
 * Start it: see the README. Tests start it in-process on a free port and point the app at it with
 * the system property mmt.server.
 */
package stubs.backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

typealias Row = MutableMap<String, Any?>

/** One request: its form (or query) fields, its token header and its raw body. */
class Call(val backend: Backend, val path: String, val form: Map<String, String>, val token: String?, val body: ByteArray, val contentType: String) {
    operator fun get(key: String): String = form[key] ?: ""

    /** The user that the token header names; an unknown or expired token ends the call with "301". */
    val user: Row by lazy { backend.userOfToken(token) ?: throw Answer(fail("301", "登录已过期，请重新登录")) }
}

/** Thrown by a handler to answer at once. */
class Answer(val reply: Map<String, Any?>) : RuntimeException()

fun ok(vararg extra: Pair<String, Any?>): Map<String, Any?> = mapOf("error_code" to "200", "msg" to "成功", *extra)
fun fail(code: String, msg: String): Map<String, Any?> = mapOf("error_code" to code, "msg" to msg)

class Backend(seed: File = File("stubs/backend/seed.json")) {
    private val moshi = Moshi.Builder().build()
    private val json = moshi.adapter(Any::class.java)

    /** The data: one table of rows per entity, as seed.json gives them. */
    val tables: MutableMap<String, MutableList<Row>> = mutableMapOf()
    /** Singular settings of seed.json (its "config" object). */
    val config: Row

    /** Access tokens: token to user id; an expired one stays here with its flag. */
    private val tokens = mutableMapOf<String, String>()
    private val expired = mutableSetOf<String>()
    /** Tokens issued by a login: they stay valid as fresh tokens. */
    private val loginTokens = mutableMapOf<String, String>()

    val routes = mutableMapOf<String, (Call) -> Map<String, Any?>>()
    /** Raw answers (files) by path. */
    val files = mutableMapOf<String, ByteArray>()

    private var server: HttpServer? = null
    var origin = ""
        private set

    init {
        @Suppress("UNCHECKED_CAST")
        val data = normalize(json.fromJson(seed.readText())) as Row
        @Suppress("UNCHECKED_CAST")
        (data["tables"] as Map<String, MutableList<Row>>).forEach { (name, rows) -> tables[name] = rows }
        @Suppress("UNCHECKED_CAST")
        config = data["config"] as Row
        authRoutes()
        storeRoutes()
        periodRoutes()
        goodsRoutes()
        entryRoutes()
        imageRoutes()
        sysRoutes()
        vipRoutes()
        detailsRoutes()
        recycleRoutes()
    }

    fun table(name: String): MutableList<Row> = tables.getOrPut(name) { mutableListOf() }

    fun row(table: String, key: String, value: Any?): Row? = table(table).firstOrNull { it[key]?.toString() == value?.toString() }

    fun start(port: Int = 0): Backend {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.start()
        server = http
        origin = "http://127.0.0.1:${http.address.port}"
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    // ---- tokens ----

    fun issueToken(userId: String, login: Boolean): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = userId
        if (login) loginTokens[token] = userId
        return token
    }

    /** Makes an access token expire: the next call with it is answered "301". */
    fun expireToken(token: String) {
        expired += token
    }

    fun userOfToken(token: String?): Row? =
        token?.takeIf { it !in expired }?.let { tokens[it] }?.let { row("users", "uid", it) }

    fun userOfFreshToken(token: String): Row? = loginTokens[token]?.let { row("users", "uid", it) }

    // ---- HTTP ----

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes()
        files[path]?.let { return send(exchange, 200, it, "application/octet-stream") }
        val handler = routes[path] ?: return send(exchange, 404, "not found".toByteArray(), "text/plain")
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val form = parseForm(exchange.requestURI.rawQuery) +
            if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(String(body)) else emptyMap()
        val call = Call(this, path, form, exchange.requestHeaders.getFirst("token"), body, contentType)
        val reply = try {
            handler(call)
        } catch (answer: Answer) {
            answer.reply
        }
        send(exchange, 200, json.toJson(reply).toByteArray(), "application/json; charset=utf-8")
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    /** Moshi reads every number as a Double; whole numbers become Longs so they print as such. */
    private fun normalize(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0) value.toLong() else value
        is Map<*, *> -> value.entries.associateTo(mutableMapOf<String, Any?>()) { it.key as String to normalize(it.value) }
        is List<*> -> value.mapTo(mutableListOf()) { normalize(it) }
        else -> value
    }
}

/** Starts the backend replacement on the port of -Dbackend.port (default 19080) until the process ends. */
fun main() {
    val backend = Backend().start(System.getProperty("backend.port")?.toInt() ?: 19080)
    println("Backend replacement on ${backend.origin}; start the app with -Dmmt.server=${backend.origin}")
}
