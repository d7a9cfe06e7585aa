package factory

import adapter.ProviderAdapter
import com.google.firebase.messaging.B_2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import requests.RequestParams

/**
 * Builds the POST requests to the configured url. The query names the request type, the application,
 * this instance, the send time, [protocolVersion], the retry count, the data version and a resend mark.
 */
class RequestFactory(
    val protocolVersion: Int,
    private val clock: ProviderAdapter? = null,
    private val instanceId: ProviderAdapter? = null,
) {
    fun buildRequest(p: RequestParams): Request {
        val url = url(p.endpoint.url, "data", p.endpoint.applicationId, p.retryState?.attempts, p.dataVersion)
        if (p.resend) url.addQueryParameter("resend", "true")
        return post(url.build(), p.body)
    }

    /** A config request: its body names the revision of the config the agent holds. */
    fun build(config: B_2): Request {
        val endpoint = config.endpoint
        val url = url(endpoint.url, "config", endpoint.applicationId, config.retryState?.attempts, config.dataVersion)
        return post(url.build(), JSONObject().put("revision", config.serverData.config.revision).toString())
    }

    private fun url(base: String, type: String, appId: String, retries: Int?, dataVersion: Int?): HttpUrl.Builder {
        val b = base.toHttpUrl().newBuilder()
            .addQueryParameter("type", type)
            .addQueryParameter("app", appId)
            .addQueryParameter("v", protocolVersion.toString())
        instanceId?.let { b.addQueryParameter("instance", it.get().toString()) }
        clock?.let { b.addQueryParameter("ts", it.get().toString()) }
        retries?.let { b.addQueryParameter("retry", it.toString()) }
        dataVersion?.let { b.addQueryParameter("dv", it.toString()) }
        return b
    }

    private fun post(url: HttpUrl, body: String) =
        Request.Builder().url(url).post(body.toRequestBody(JSON)).build()

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
