// Stand-in of the app's server for local runs and tests: serves stubs/data, not the real backend.
package stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class StubServer(val dataDir: File = File(System.getProperty("stubs.data", "stubs/data")), port: Int = 0) {
    data class Request(val path: String, val params: Map<String, String>, val host: String)

    val requests: MutableList<Request> = CopyOnWriteArrayList()
    val failures: MutableMap<String, Int> = ConcurrentHashMap()
    private val wantedPort = port
    private val server = HttpServer.create()
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val orders = AtomicInteger()
    private var balance: BigDecimal? = null

    /** The session token that every successful reply hands to the app. */
    val session: String = java.util.UUID.randomUUID().toString()

    val port: Int get() = server.address.port
    val url: String get() = "http://localhost:$port"

    fun start(): StubServer {
        server.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0)
        server.createContext("/") { handle(it) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val params = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            dec(kv[0]) to dec(kv.getOrElse(1) { "" })
        }
        requests.add(Request(path, params, ex.requestHeaders.getFirst("Host") ?: ""))
        val (status, body) = try {
            val code = failures[path]
            // A code from 400 to 599 is an HTTP failure as well; any other is a refusal in the reply.
            if (code != null) (if (code in 400..599) code else 200) to fail(code, "stub failure $code") else route(path, params)
        } catch (e: Exception) {
            500 to fail(500, e.toString())
        }
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, p: Map<String, String>): Pair<Int, JsonObject> {
        return 200 to when (path) {
            "/" -> ok(JsonPrimitive("ok"))
            "/native/get_config.do" -> ok(data("config"))
            "/native/all_games.do" -> ok(data("all_games"))
            "/native/active_info.do" -> ok(data("active_info"))
            "/native/notices.do" -> ok(list("notices").where(p, "showPage"))
            "/native/float_images.do" -> ok(list("float_images").where(p, "showPage", "levelId"))
            "/native/online_count.do" -> ok(data("online_count"))
            "/native/pay_channels.do" -> ok(data("pay_channels"))
            "/native/routes.do" -> ok(parse(file("routes").replace("{port}", "$port")))
            "/native/recharge_coupons_record_page.do" -> {
                val all = list("recharge_coupons_records").where(p, "payType", "status")
                val n = p["pageNumber"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                val s = p["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
                val rows = JsonArray()
                all.drop((n - 1) * s).take(s).forEach { rows.add(it) }
                ok(obj("rows" to rows, "total" to JsonPrimitive(all.size()), "pageNumber" to JsonPrimitive(n), "pageSize" to JsonPrimitive(s)))
            }
            "/native/recharge_coupons_unused_list.do" ->
                ok(obj("rechargeCouponsRecordUnusedList" to list("recharge_coupons_unused").where(p, "payType", "payId")))
            "/native/forward_game.do" -> p["gameCode"].let {
                if (it.isNullOrEmpty()) fail(1, "缺少游戏代码") else ok(obj("url" to JsonPrimitive("$url/play/$it")))
            }
            "/native/transfer.do" -> synchronized(this) {
                val amount = amount(p)
                val left = balance ?: data("account").asJsonObject.get("balance").asBigDecimal
                balance = left
                when {
                    amount == null -> fail(1, "金额无效")
                    amount > left -> fail(1, "余额不足")
                    else -> (left - amount).let { balance = it; ok(obj("balance" to JsonPrimitive(it))) }
                }
            }
            "/native/submit_recharge.do" -> {
                val amount = amount(p)
                val channel = list("pay_channels").firstOrNull { it.asJsonObject.get("id").asString == p["payId"] }
                val couponId = p["rechargeCouponsRecordId"]?.takeIf { it.isNotEmpty() }
                when {
                    amount == null -> fail(1, "金额无效")
                    channel == null -> fail(1, "通道无效")
                    else -> ok(obj(
                        "orderNo" to JsonPrimitive("R${orders.incrementAndGet()}"),
                        "amount" to JsonPrimitive(amount),
                        "payId" to channel.asJsonObject.get("id"),
                        "rechargeCouponsRecordId" to (couponId?.let { id -> id.toBigDecimalOrNull()?.let { JsonPrimitive(it) } ?: JsonPrimitive(id) } ?: JsonNull.INSTANCE),
                    ))
                }
            }
            else -> return 404 to fail(404, "not found")
        }
    }

    private fun amount(p: Map<String, String>) = p["amount"]?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
    private fun dec(s: String) = URLDecoder.decode(s, Charsets.UTF_8)
    private fun file(name: String) = File(dataDir, "$name.json").readText(Charsets.UTF_8)
    private fun parse(text: String): JsonElement = gson.fromJson(text, JsonElement::class.java)
    private fun data(name: String) = parse(file(name))
    private fun list(name: String) = data(name).asJsonArray

    /** Items whose fields [f] equal the given (non-empty) parameters, compared as strings. */
    private fun JsonArray.where(p: Map<String, String>, vararg f: String) = JsonArray().also { out ->
        filter { e ->
            f.all { k -> p[k].let { it.isNullOrEmpty() || e.asJsonObject.get(k)?.takeIf { v -> v.isJsonPrimitive }?.asString == it } }
        }.forEach { out.add(it) }
    }

    private fun obj(vararg kv: Pair<String, JsonElement>) = JsonObject().also { o -> kv.forEach { o.add(it.first, it.second) } }

    private fun envelope(success: Boolean, code: Int, msg: String, content: JsonElement) = obj(
        "success" to JsonPrimitive(success), "msg" to JsonPrimitive(msg), "code" to JsonPrimitive(code),
        "accessToken" to JsonPrimitive(if (success) session else ""), "content" to content,
    )

    private fun ok(content: JsonElement) = envelope(true, 0, "", content)
    private fun fail(code: Int, msg: String) = envelope(false, code, msg, JsonNull.INSTANCE)
}

fun main() {
    val server = StubServer(port = System.getProperty("stubs.port", "8080").toInt()).start()
    println(server.url)
    Thread.currentThread().join()
}
