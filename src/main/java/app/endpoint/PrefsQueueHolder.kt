/*
 * Serves two unrelated roles chosen by constructor, and only that constructor's fields get set;
 * reading a lateinit field of the other role throws UninitializedPropertyAccessException. The HTTP
 * role builds requests through a RequestFactory with protocol version 5, then send closes each
 * response and maps its status to a result, parsing a JSON body into ServerData that falls back
 * field by field to the local data. The queue role loads separator-joined items from
 * SharedPreferences into an ArrayDeque.
 */
package app.endpoint

import adapter.ProviderAdapter
import android.content.SharedPreferences
import beacon.SessionConfig
import com.google.android.gms.internal.measurement.ConnectivityChecker
import communication.LocalServerData
import config.DataUpdate
import factory.RequestFactory
import app.logging.DebugLogger
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import results.NoContentResult
import results.ResultParent
import results.RetryableResult
import results.ServerResponseResult
import results.TooManyRequestsResult
import retry.RetryPolicy
import serverdata.AgentState
import serverdata.ServerData

/**
 * Two roles, one per constructor: the agent's HTTP data source (client, request factories, answer
 * parsing), or a string queue persisted in SharedPreferences under [key].
 */
class PrefsQueueHolder {
    lateinit var httpClient: OkHttpClient
    lateinit var connectivityChecker: ConnectivityChecker
    lateinit var dataRequestFactory: RequestFactory
    private var retryPolicy: RetryPolicy? = null

    lateinit var queue: MutableCollection<String>
    lateinit var prefs: SharedPreferences
    lateinit var separator: String
    lateinit var key: String

    constructor(client: OkHttpClient, policy: RetryPolicy, clock: ProviderAdapter, instanceId: ProviderAdapter, checker: ConnectivityChecker) {
        httpClient = client
        retryPolicy = policy
        dataRequestFactory = RequestFactory(PROTOCOL_VERSION, clock, instanceId)
        connectivityChecker = checker
    }

    /** The queue starts with the items stored under [key]. */
    constructor(prefs: SharedPreferences, key: String, separator: String) {
        this.prefs = prefs
        this.key = key
        this.separator = separator
        // Empty pieces are dropped, so a missing key or doubled separators give no empty items;
        // e.g. "a,,b" with "," gives [a, b].
        queue = ArrayDeque(prefs.getString(key, "").orEmpty().split(separator).filter { it.isNotEmpty() })
    }

    val requestFactory: RequestFactory get() = dataRequestFactory

    /** Turns the answer into a result and closes it; an answer without JSON keeps [data]. */
    fun send(response: Response, data: LocalServerData, endpoint: EndPointInfo): ResultParent = response.use {
        DebugLogger.log("dtxCommunication", "response from ${endpoint.url}: ${it.code}")
        when {
            // 204 is checked before isSuccessful because it is also a 2xx code and has no body to
            // parse.
            it.code == 204 -> NoContentResult
            // 429 gets a result carrying the delay the retry policy derives from the Retry-After
            // header.
            it.code == 429 -> TooManyRequestsResult(retryPolicy!!.retryAfter(it.header("Retry-After")))
            // Non-2xx codes below also parse the body, e.g. a 503 with JSON gives a
            // RetryableResult with the server's data.
            it.isSuccessful -> ServerResponseResult(parse(it.body?.string(), data))
            else -> RetryableResult(it.code, parse(it.body?.string(), data))
        }
    }

    private fun parse(body: String?, data: LocalServerData): ServerData {
        // Only a body starting with '{' after leading whitespace is parsed; null or anything else
        // keeps the local state and configs, while malformed JSON after '{' makes JSONObject
        // throw.
        val json = body?.takeIf { it.trimStart().startsWith("{") }?.let(::JSONObject)
            ?: return ServerData(data.state, data.config, data.configV3)
        // A missing or unknown state matches no AgentState, gives null and keeps data.state below.
        val state = json.optString("state").uppercase().let { s -> AgentState.values().firstOrNull { it.name == s } }
        val configJson = json.optJSONObject("config")
        val old = data.config
        // Each missing config key keeps its old value; e.g. {"capture":false} changes only
        // capture.
        val config = if (configJson == null) old else SessionConfig(
            configJson.optLong("revision", old.revision),
            configJson.optInt("maxSizeKb", old.maxBeaconSizeKib),
            configJson.optInt("maxEventSizeKb", old.maxEventSizeKib),
            configJson.optBoolean("capture", old.capture),
            configJson.optJSONArray("userInteractionCapture")?.let { a -> List(a.length()) { a.getString(it) } } ?: old.userInteractionCapture,
        )
        return ServerData(state ?: data.state, config, json.optJSONObject("configV3")?.let(::DataUpdate) ?: data.configV3)
    }

    private companion object {
        const val PROTOCOL_VERSION = 5
    }
}
