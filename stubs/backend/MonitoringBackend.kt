// Stand-in for the monitoring backend the agent reports to: a local HTTP server that keeps the events it receives and answers config from its own settings.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Answers POSTs to [url]: `type=config` and `type=data` (the events of the data envelope are kept in
 * [events]). 200 carries {state, config, configV3} from the settings below; [failNext] makes the next
 * answers 204, 429 (with Retry-After) or any other status instead.
 */
class MonitoringBackend {
    @Volatile var state = "ENABLED"
    @Volatile var revision = 1L
    @Volatile var maxSizeKb = 64
    @Volatile var maxEventSizeKb = 16
    @Volatile var capture = true
    @Volatile var configV3: JSONObject? = null

    val events = CopyOnWriteArrayList<JSONObject>()
    /** type and query parameters of every request, in order of arrival. */
    val requests = CopyOnWriteArrayList<Map<String, String>>()

    private val failures = ArrayDeque<Pair<Int, Long?>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/mbeacon"

    /** The next [times] answers get [status]; a 429 carries [retryAfterSeconds] when given. */
    @Synchronized
    fun failNext(status: Int, times: Int = 1, retryAfterSeconds: Long? = null) {
        repeat(times) { failures.addLast(status to retryAfterSeconds) }
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        requests.add(query)
        val failure = synchronized(this) { failures.removeFirstOrNull() }
        if (failure != null) {
            failure.second?.let { exchange.responseHeaders.add("Retry-After", it.toString()) }
            val text = if (failure.first == 204) null else JSONObject().put("state", state).toString()
            reply(exchange, failure.first, text)
            return
        }
        if (exchange.requestMethod != "POST") return reply(exchange, 405, null)
        if (query["type"] == "data") {
            val received = JSONObject(body).getJSONObject("data").getJSONArray("events")
            for (i in 0 until received.length()) events.add(received.getJSONObject(i))
        } else if (query["type"] != "config") {
            return reply(exchange, 400, null)
        }
        reply(exchange, 200, answer().toString())
    }

    private fun answer() = JSONObject()
        .put("state", state)
        .put("config", JSONObject().put("revision", revision).put("maxSizeKb", maxSizeKb)
            .put("maxEventSizeKb", maxEventSizeKb).put("capture", capture).put("userInteractionCapture", JSONArray()))
        .apply { configV3?.let { put("configV3", it) } }

    private fun reply(exchange: HttpExchange, status: Int, text: String?) {
        val bytes = text?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}
