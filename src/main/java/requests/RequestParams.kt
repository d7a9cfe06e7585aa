package requests

import app.endpoint.EndPointInfo
import communication.LocalServerData
import retry.RetryState

/** One data request: where, the envelope, whether the batch is a resend, and the state sent along. */
data class RequestParams(
    val endpoint: EndPointInfo,
    val body: String,
    val resend: Boolean,
    val serverData: LocalServerData,
    val retryState: RetryState?,
    val dataVersion: Int?,
)
