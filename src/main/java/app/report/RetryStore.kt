package app.report

import app.endpoint.EndPointInfo
import java.util.concurrent.ConcurrentHashMap
import retry.RetryState

/** Failed-attempt count per endpoint; a success drops the endpoint's record. */
class RetryStore(private val firstAttempt: Int) {
    val states: MutableMap<EndPointInfo, RetryState> = ConcurrentHashMap()
    val retryMap: MutableMap<EndPointInfo, RetryState> get() = states

    /** Counts one more failed attempt with [status] (-1 without an answer). */
    fun onServerResponse(endpoint: EndPointInfo, status: Int): RetryState {
        val next = RetryState(states[endpoint]?.attempts?.plus(1) ?: firstAttempt, status)
        states[endpoint] = next
        return next
    }
}
